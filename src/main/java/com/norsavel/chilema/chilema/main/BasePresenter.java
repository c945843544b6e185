package com.norsavel.chilema.chilema.main;

/**
 * Base of the screen presenters; HomeActivityPresenter is the only one.
 */
public abstract class BasePresenter {
}
