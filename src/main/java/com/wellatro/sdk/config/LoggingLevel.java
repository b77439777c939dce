package com.wellatro.sdk.config;

/**
 * Niveles de logging para el SDK.
 */
public enum LoggingLevel {
    NONE(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    private final int priority;

    LoggingLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Verifica si un nivel de mensaje debería ser loggeado según el nivel configurado.
     * Ej.: loggingLevel=INFO permite loggear INFO, WARN, ERROR.
     */
    public boolean shouldLog(LoggingLevel messageLevel) {
        // A higher priority means more verbose output. DEBUG (4) allows every level, and NONE (0)
        // allows only NONE.
        return this.priority >= messageLevel.priority;
    }

    /**
     * Parsea un string a LoggingLevel.
     *
     * @param level String del nivel (ej: "DEBUG", "info")
     * @return LoggingLevel correspondiente
     */
    public static LoggingLevel fromString(String level) {
        if (level == null || level.isEmpty()) {
            // Null, empty or unknown names return ERROR instead of throwing, so a bad setting
            // never fails here.
            return ERROR;
        }
        try {
            return LoggingLevel.valueOf(level.toUpperCase().trim());
        } catch (IllegalArgumentException e) {
            return ERROR;
        }
    }
}
