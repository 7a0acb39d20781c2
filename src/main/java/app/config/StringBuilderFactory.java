package app.config;

public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder of(String s) {
        return new StringBuilder(s);
    }
}
