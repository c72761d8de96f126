// Stand-in for SuperSLiM's LinearSLM (sectioned layout library, not served by Maven Central):
// the id of a section laid out one item a row.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;

    private LinearSLM() {
    }
}
