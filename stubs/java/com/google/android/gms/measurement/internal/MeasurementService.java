package com.google.android.gms.measurement.internal;

import android.util.Log;

import app.measurement2.MeasurementSettings;

/*
 * Stand-in for the measurement service root of Google Analytics for Firebase (in Play services):
 * its configuration (field settings) and its logger (logger(), levels error and warn), which
 * writes to android.util.Log.
 */
public class MeasurementService {
    public final MeasurementSettings settings = new MeasurementSettings();
    private final Logger logger = new Logger();

    public Logger logger() {
        return logger;
    }

    public static final class Logger {
        public final Level error = new Level(Log.ERROR);
        public final Level warn = new Level(Log.WARN);
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void log(String message, Object arg) {
            Log.println(priority, "Measurement", message + ": " + arg);
        }
    }
}
