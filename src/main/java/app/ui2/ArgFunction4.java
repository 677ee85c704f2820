/*
 * Callback taking an int code, a source and two arguments.
 */
package app.ui2;

public interface ArgFunction4 {
    Object transform(int code, Object source, Object arg1, Object arg2);
}
