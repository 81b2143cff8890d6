// Stand-in for the Bukkit API: a written book's title and pages.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {
	private final String title;
	private final List<String> pages;

	public BookMeta(String title, List<String> pages) {
		this.title = title;
		this.pages = pages;
	}

	public String getTitle() {
		return title;
	}

	public int getPageCount() {
		return pages.size();
	}

	/** Pages count from 1. */
	public String getPage(int page) {
		return pages.get(page - 1);
	}
}
