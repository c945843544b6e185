/*
 * Declares four hooks, each given a Message, for finishing an activity when it launches, pauses,
 * stops or resumes.
 */
package com.norsavel.chilema.common.utils.crash.compat;

import android.os.Message;

/**
 * 完成对Activity生命周期函数的劫持
 */
public interface IActivityKiller {

    void finishLaunchActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);

    void finishResumeActivity(Message message);
}
