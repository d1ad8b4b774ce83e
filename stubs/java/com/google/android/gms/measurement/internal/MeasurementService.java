package com.google.android.gms.measurement.internal;

import android.util.Log;

import app.measurement2.MeasurementSettings;

/*
 * Stand-in for the measurement service root of Google Analytics for Firebase (in Play services):
 * its configuration (field g) and its logger (V(), levels g = error and j = warning), which
 * writes to android.util.Log.
 */
public class MeasurementService {
    public final MeasurementSettings g = new MeasurementSettings();
    private final Logger logger = new Logger();

    public Logger V() {
        return logger;
    }

    public static final class Logger {
        public final Level g = new Level(Log.ERROR);
        public final Level j = new Level(Log.WARN);
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void b(String message, Object arg) {
            Log.println(priority, "Measurement", message + ": " + arg);
        }
    }
}
