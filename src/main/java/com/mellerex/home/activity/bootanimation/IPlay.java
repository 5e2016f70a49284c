/*
 * Contract for guide pages that BootActivity replays when a page is selected.
 */
package com.mellerex.home.activity.bootanimation;

public interface IPlay {

	void playAnimation();
}
