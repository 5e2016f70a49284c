/*
 * Lets a pager pass a Tabar to a page fragment right after creating it, as PagesAdapter does.
 */
package com.mellerex.home.custom;

import com.mellerex.home.bean.Tabar;

/**
 * 按标签加载的分页
 */
public interface ITab {
	void setTabar(Tabar tabar);
}
