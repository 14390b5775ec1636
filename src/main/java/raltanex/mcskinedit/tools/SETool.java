/*
 * Declares an interface with no members, so any class can implement it.
 */
package raltanex.mcskinedit.tools;

public interface SETool {
}
