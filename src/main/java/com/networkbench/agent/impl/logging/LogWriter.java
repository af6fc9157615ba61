package com.networkbench.agent.impl.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.PairDecoder;

/**
 * Handles formatting and outputting of log entries to the configured output.
 * This class takes care of message formatting, stack trace inclusion, and chunking
 * of long messages into manageable pieces for logging systems.
 */
public class LogWriter {

    /**
     * Maximum number of bytes to output in a single log entry.
     * Messages longer than this will be chunked into multiple entries.
     */
    private static final int MAX_CHUNK_LENGTH = 4000;
    
    /**
     * The starting index in the stack trace array to begin collecting stack information.
     * This skips the first few stack frames which are internal logging infrastructure.
     */
    private static final int STACK_START_INDEX = 5;

    // Unicode box drawing characters for pretty formatting
    private static final char TOP_LEFT_CORNER = '┌';
    private static final char BOTTOM_LEFT_CORNER = '└';
    private static final char LEFT_TEE = '├';
    private static final char VERTICAL_BAR = '│';
    
    // Border strings
    private static final String TOP_BORDER = PairDecoder.decodePair("", "");
    private static final String BOTTOM_BORDER = PairDecoder.decodePair("", "");
    private static final String MIDDLE_BORDER = PairDecoder.decodePair("", "");
    
    // Additional formatting elements
    private static final String TOP_LINE = PairDecoder.decodePair("", "");
    private static final String BOTTOM_LINE = PairDecoder.decodePair("", "");

    /**
     * Creates a new builder for configuring a LogWriter.
     * 
     * @return a new Builder instance
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Prints the top border of a log block.
     * 
     * @param logType the log level
     * @param tag the log tag
     */
    private void printTopBorder (int logType, @Nullable String tag) {
        writeLine(logType, tag, TOP_LINE);
    }

    /**
     * Prints the bottom border of a log block.
     * 
     * @param logType the log level
     * @param tag the log tag
     */
    private void printBottomBorder (int logType, @Nullable String tag) {
        writeLine(logType, tag, BOTTOM_LINE);
    }

    /**
     * The number of stack trace lines to include in each log entry.
     * Set to 0 to disable stack trace logging.
     * Default is 2.
     */
    private final int stackDepth;
    
    /**
     * Offset to adjust which stack frame is considered the "caller".
     * Positive values go further up the stack, negative values go down.
     * Default is 0.
     */
    private final int stackOffset;
    
    /**
     * Whether to include the current thread name in log messages.
     * Default is false.
     */
    private final boolean showThreadName;
    
    /**
     * The output destination for log messages.
     * Must not be null.
     */
    @NonNull
    private final LogPrinter output;
    
    /**
     * Optional prefix to prepend to all log tags.
     */
    @Nullable
    private final String prefix;

    /**
     * Private constructor used by the Builder.
     *
     * @param builder the builder containing the configuration
     */
    private LogWriter(@NonNull Builder builder) {
        StringUtils.checkNotNull(builder);
        stackDepth = builder.stackDepth;
        stackOffset = builder.stackOffset;
        showThreadName = builder.showThreadName;
        output = builder.output;
        prefix = builder.prefix;
    }

    /**
     * Prints a message line by line.
     * 
     * @param logType the log level
     * @param tag the log tag
     * @param chunk the message chunk to print
     */
    private void printChunked(
        int logType, @Nullable String tag, @NonNull String chunk) {
        StringUtils.checkNotNull(chunk);

        final String[] lines = chunk.split(System.getProperty(PairDecoder.decodePair("", "")));
        for (final String line : lines) {
            writeLine(logType, tag, PairDecoder.decodePair("", "") + line);
        }
    }

    /**
     * Writes a single line to the output.
     * 
     * @param logType the log level
     * @param tag the log tag
     * @param line the line to write
     */
    private void writeLine(int logType, @Nullable String tag, @NonNull String line) {
        StringUtils.checkNotNull(line);
        output.println(logType, tag, line);
    }

    /**
     * Logs a message at the specified level with the given tag.
     * 
     * This is the main logging method that formats and outputs the message.
     * If the message is longer than MAX_CHUNK_LENGTH bytes, it will be split into
     * multiple chunks.
     * 
     * @param logType the log level
     * @param tag the log tag (can be null)
     * @param rawMessage the message to log (must not be null)
     */
    public void log(int logType, @Nullable String tag, @NonNull String rawMessage) {
        StringUtils.checkNotNull(rawMessage);

        final String tagWithPrefix = withPrefix(tag);
        printHeader(logType, tagWithPrefix);
        printStackTrace(logType, tagWithPrefix, stackDepth);

        final byte[] bytes = rawMessage.getBytes();
        final int messageLength = bytes.length;

        // Handle messages that fit in a single chunk
        if (messageLength <= MAX_CHUNK_LENGTH) {
            // Ensure we end the call log before starting a message log
            if (stackDepth > 0) {
                printBottomBorder(logType, tagWithPrefix);
            }

            printChunked(logType, tagWithPrefix, rawMessage);
            printTopBorder(logType, tagWithPrefix);
        } else { // Handle longer messages by chunking
            // Ensure we end the call log before starting a message log
            if (stackDepth > 0) {
                printBottomBorder(logType, tagWithPrefix);
            }

            // Split message into chunks and log each one
            for (int i = 0; i < messageLength; i += MAX_CHUNK_LENGTH) {
                final int chunkSize = Math.min(messageLength - i, MAX_CHUNK_LENGTH);
                final String chunkMessage = new String(bytes, i, chunkSize);
                printChunked(logType, tagWithPrefix, chunkMessage);
            }
            printTopBorder(logType, tagWithPrefix);
        }
    }

    /**
     * Combines the tag with the prefix if needed.
     * 
     * @param tag the tag to potentially prepend with the prefix
     * @return the prefix joined with the tag, or just the prefix if the tag is empty or equal to it
     */
    @Nullable
    private String withPrefix(@Nullable String tag) {
        if (StringUtils.isEmpty(tag) || StringUtils.contentEquals(prefix, tag)) {
            return prefix;
        }
        return prefix + PairDecoder.decodePair("", "") + tag;
    }

    /**
     * Prints the header of a log message.
     * 
     * @param logType the log level
     * @param tag the log tag
     */
    private void printHeader(int logType, @Nullable String tag) {
        writeLine(logType, tag, MIDDLE_BORDER);
    }

    /**
     * Prints a stack trace for debugging purposes.
     * 
     * @param logType the log level
     * @param tag the log tag
     * @param stackTraceDepth the number of stack frames to include
     */
    private void printStackTrace(int logType, @Nullable String tag, int stackTraceDepth) {
        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        // Include thread name if configured
        if (showThreadName) {
            writeLine(logType, tag, PairDecoder.decodePair("", "") + Thread.currentThread().getName());
            printBottomBorder(logType, tag);
        }

        // Calculate the starting index for stack trace, adjusting for internal logging frames
        final int stackIndex = findCallerIndex(trace) + stackOffset;

        // Ensure we don't exceed array bounds
        if (stackTraceDepth + stackIndex > trace.length) {
            stackTraceDepth = trace.length - stackIndex - 1;
        }

        String level = "";

        // Print the requested number of stack frames
        for (int i = stackTraceDepth; i > 0; i--) {
            final int stackElementIndex = i + stackIndex;

            // Safety check to avoid array index out of bounds
            if (stackElementIndex >= trace.length) {
                continue;
            }

            writeLine(logType, tag, level
                + simpleClassName(trace[stackElementIndex].getClassName())
                + PairDecoder.decodePair("", "")
                + trace[stackElementIndex].getMethodName()
                + " "
                + PairDecoder.decodePair("", "")
                + trace[stackElementIndex].getFileName()
                + PairDecoder.decodePair("", "")
                + trace[stackElementIndex].getLineNumber()
                + PairDecoder.decodePair("", ""));

            // Add indentation for each subsequent stack frame
            level += "   ";
        }
    }

    /**
     * Extracts the simple class name from a fully qualified class name.
     * 
     * @param className the fully qualified class name
     * @return the simple class name without package information
     */
    private String simpleClassName(@NonNull String className) {
        StringUtils.checkNotNull(className);
        return className.substring(
            className.lastIndexOf(PairDecoder.decodePair("", "")) + 1);
    }

    /**
     * Finds the index of the caller in the stack trace.
     * This skips internal logging classes to find the actual calling code.
     * 
     * @param trace the stack trace array
     * @return the index of the caller in the stack trace
     */
    private int findCallerIndex(@NonNull StackTraceElement[] trace) {
        StringUtils.checkNotNull(trace);

        // Start searching beyond the initial logging infrastructure frames
        for (int i = STACK_START_INDEX; i < trace.length; i++) {
            final String name = trace[i].getClassName();
            if (!name.equals(LogHelper.class.getName())
                && !name.equals(LogFacade.class.getName())) {
                return --i; // Return the index before the current frame
            }
        }
        return -1;
    }

    /**
     * Builder for creating and configuring LogWriter instances.
     * Provides a fluent API for setting various logging options.
     */
    public static class Builder {

        /**
         * The number of stack trace lines to include in each log entry.
         * Set to 0 to disable stack trace logging.
         * Default is 2.
         */
        public int stackDepth = 2;
        
        /**
         * Offset to adjust which stack frame is considered the "caller".
         * Positive values go further up the stack, negative values go down.
         * Default is 0.
         */
        public int stackOffset = 0;
        
        /**
         * Whether to include the current thread name in log messages.
         * Default is false.
         */
        public boolean showThreadName = false;
        
        /**
         * The output destination for log messages.
         * A new LogPrinter is used when none is set.
         */
        @Nullable
        public LogPrinter output;
        
        /**
         * Optional prefix to prepend to all log tags.
         */
        @Nullable
        public String prefix = PairDecoder.decodePair("", "");

        @NonNull
        public Builder setStackDepth(int newStackDepth) {
            stackDepth = newStackDepth;
            return this;
        }
        
        private Builder() {
        }
        
        @NonNull
        public Builder setShowThreadName(boolean b) {
            showThreadName = b;
            return this;
        }
        
        @NonNull
        public Builder setOutput(@Nullable LogPrinter output) {
            this.output = output;
            return this;
        }
        
        @NonNull
        public Builder setPrefix(@Nullable String prefix) {
            this.prefix = prefix;
            return this;
        }
        
        @NonNull
        public LogWriter build() {
            if (output == null) {
                output = new LogPrinter();
            }
            return new LogWriter(this);
        }
        
        @NonNull
        public Builder setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
            return this;
        }
    }
}
