package pl.torsanex.auth;

// Stand-in for the decoder of the plugin's hidden strings: it decodes nothing and hands each
// argument back unchanged, so every hidden string stays as its caller gives it.
public final class State {

    private State() {
    }

    public static String text(String hidden) {
        return hidden;
    }
}
