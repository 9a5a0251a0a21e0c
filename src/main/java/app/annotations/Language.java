package app.annotations;

/** Names the language that a string constant is written in. */
@interface Language {
    String value();
}
