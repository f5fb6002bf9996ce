package pl.torsanex.auth;

// Stand-in for the decoder of the plugin's hidden strings: it decodes nothing and hands each
// argument back unchanged, so every hidden string stays as its caller gives it.
public final class User$User {

    private User$User() {
    }

    public static String decode(String hidden) {
        return hidden;
    }

    public static String decodeText(String hidden) {
        return hidden;
    }
}
