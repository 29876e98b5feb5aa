/*
 * Nine no-argument callbacks, one for each action a caller can report.
 */
package com.torvevo.nmg.ui.base;

public interface CallbackInterfaceMore {

    void cover_modify();

    void timeClose();

    void streamSelsect();

    void share();

    void refactor();

    void relativeRem();

    void detelte();

    void down();

    void addMusic();
	
}
