package org.prilario.amritaedu.ui;

public interface TaskListener {
        // Called when finished, with the String the task prepared.
        void onTaskFinished(String data);
        void onTaskStarted();
}
