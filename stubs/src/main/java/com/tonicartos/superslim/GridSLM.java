// Stand-in for SuperSLiM's GridSLM (sectioned layout library, not served by Maven Central): the id
// of a section laid out in columns, and the item layout params that name an item's section. The
// params are the support library's GridLayoutManager params, so the grid and linear managers of
// the support library that the screens use lay the items out.
package com.tonicartos.superslim;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

public class GridSLM {
    public static final int ID = 2;

    private GridSLM() {
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        private int slm = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Params for an item view from its current ones, keeping size, margins and section. */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (source instanceof LayoutParams) {
                LayoutParams copy = new LayoutParams((ViewGroup.MarginLayoutParams) source);
                copy.slm = ((LayoutParams) source).slm;
                copy.firstPosition = ((LayoutParams) source).firstPosition;
                return copy;
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }

        /** The section layout: GridSLM.ID or LinearSLM.ID. */
        public void setSlm(int slm) {
            // Only stored here; nothing lays items out by section, unlike SuperSLiM's
            // LayoutManager.
            this.slm = slm;
        }

        /** The adapter position of the first item (its header) of the item's section. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
