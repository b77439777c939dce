package com.wellatro.sdk.logging;

import com.wellatro.sdk.config.LoggingLevel;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Logger centralizado do SDK.
 * 
 * Responsabilidades:
 * - Decidir se uma mensagem deve ser emitida, baseado no nível atual.
 * - Formatar a mensagem com prefixo [RetornaSDK].
 * - Escrever diretamente no console.
 * 
 * Não deve conter lógica de autenticação, fetch, token ou requisição.
 * Responsável exclusivamente por logs.
 */
public class SdkLogger {
    
    private static final String PREFIX = "[RetornaSDK]";
    private static final DateTimeFormatter TIME_FORMAT = 
        DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    
    private final LoggingLevel level;
    private final boolean enabled;
    
    /**
     * Construtor do logger.
     * 
     * @param level Nível de logging configurado (null usa ERROR)
     */
    public SdkLogger(LoggingLevel level) {
        // A null level falls back to ERROR, not to the INFO that create() uses.
        this.level = level != null ? level : LoggingLevel.ERROR;
        // NONE disables every message, whatever LoggingLevel.shouldLog would return.
        this.enabled = this.level != LoggingLevel.NONE;
    }
    
    /**
     * Cria um logger com nível padrão (INFO).
     * 
     * @return Nova instância do logger
     */
    public static SdkLogger create() {
        return new SdkLogger(LoggingLevel.INFO);
    }
    
    /**
     * Cria um logger com nível específico.
     * 
     * @param level Nível de logging desejado
     * @return Nova instância do logger
     */
    public static SdkLogger create(LoggingLevel level) {
        return new SdkLogger(level);
    }
    
    // === Log Level Methods ===
    
    /**
     * Log de debug - informações detalhadas para desenvolvimento.
     * 
     * @param message Mensagem a ser logada
     */
    public void debug(String message) {
        // With a single argument there is no formatting, so a '%' in the message prints literally.
        log(LoggingLevel.DEBUG, message);
    }
    
    /**
     * Log de debug com formatação.
     * 
     * @param format String de formatação (estilo printf)
     * @param args Argumentos para formatação
     */
    public void debug(String format, Object... args) {
        // In every format overload, String.format runs before the level check. Its cost, and any
        // exception from a bad specifier, occur even when the message is filtered out.
        log(LoggingLevel.DEBUG, String.format(format, args));
    }
    
    /**
     * Log de informação geral.
     * 
     * @param message Mensagem a ser logada
     */
    public void info(String message) {
        log(LoggingLevel.INFO, message);
    }
    
    /**
     * Log de info com formatação.
     * 
     * @param format String de formatação (estilo printf)
     * @param args Argumentos para formatação
     */
    public void info(String format, Object... args) {
        log(LoggingLevel.INFO, String.format(format, args));
    }
    
    /**
     * Log de warning - situações que podem ser problemas.
     * 
     * @param message Mensagem a ser logada
     */
    public void warn(String message) {
        log(LoggingLevel.WARN, message);
    }
    
    /**
     * Log de warning com formatação.
     * 
     * @param format String de formatação (estilo printf)
     * @param args Argumentos para formatação
     */
    public void warn(String format, Object... args) {
        log(LoggingLevel.WARN, String.format(format, args));
    }
    
    /**
     * Log de erro - situações que impedem a operação.
     * 
     * @param message Mensagem a ser logada
     */
    public void error(String message) {
        log(LoggingLevel.ERROR, message);
    }
    
    /**
     * Log de erro com formatação.
     * 
     * @param format String de formatação (estilo printf)
     * @param args Argumentos para formatação
     */
    public void error(String format, Object... args) {
        log(LoggingLevel.ERROR, String.format(format, args));
    }
    
    /**
     * Log de erro com exception.
     * 
     * @param message Mensagem a ser logada
     * @param throwable Exception a ser logada
     */
    public void error(String message, Throwable throwable) {
        // A Throwable as the second argument selects this overload over the varargs one. So
        // error("%s", ex) prints "%s" unformatted, followed by the stack trace. This path writes
        // to stderr directly and skips log().
        if (shouldLog(LoggingLevel.ERROR)) {
            // Exibe a mensagem de erro
            System.err.println(formatMessage(LoggingLevel.ERROR, message));
            
            // Exibe o stack trace se existir
            if (throwable != null) {
                throwable.printStackTrace(System.err);
            }
        }
    }
    
    // === Utility Methods ===
    
    /**
     * Verifica se o logger está habilitado.
     * 
     * @return true se o logging está ativo
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Obtém o nível de logging atual.
     * 
     * @return Nível de logging configurado
     */
    public LoggingLevel getLevel() {
        return level;
    }
    
    /**
     * Verifica se uma mensagem com o nível fornecido deve ser logada.
     * 
     * @param messageLevel Nível da mensagem a ser verificada
     * @return true se a mensagem deve ser logada
     */
    public boolean shouldLog(LoggingLevel messageLevel) {
        return enabled && level.shouldLog(messageLevel);
    }
    
    // === Private Methods ===
    
    /**
     * Método interno para emitir mensagens de log.
     * 
     * @param messageLevel Nível da mensagem
     * @param message Mensagem a ser logada
     */
    private void log(LoggingLevel messageLevel, String message) {
        if (!shouldLog(messageLevel)) {
            return;
        }
        
        String formattedMessage = formatMessage(messageLevel, message);
        
        // Determina o stream baseado no nível
        switch (messageLevel) {
            // Only ERROR goes to stderr. DEBUG, INFO and WARN go to stdout.
            case ERROR:
                System.err.println(formattedMessage);
                break;
            default:
                System.out.println(formattedMessage);
                break;
        }
    }
    
    /**
     * Formata a mensagem de log com timestamp e prefixo.
     * 
     * @param messageLevel Nível da mensagem
     * @param message Mensagem original
     * @return Mensagem formatada
     */
    private String formatMessage(LoggingLevel messageLevel, String message) {
        // Local time of day only, with no date, for example "14:03:07.042 [RetornaSDK] WARN -
        // message".
        String timestamp = LocalDateTime.now().format(TIME_FORMAT);
        return String.format("%s %s %s - %s", 
            timestamp,
            PREFIX,
            messageLevel.name(),
            message
        );
    }
}
