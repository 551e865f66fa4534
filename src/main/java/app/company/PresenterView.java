package app.company;

/**
 * What the company list's rows hold of their presenter; the company presenter is one.
 */
public interface PresenterView {
}
