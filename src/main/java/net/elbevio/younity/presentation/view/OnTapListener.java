/*
 * Single no-argument callback; implementers put their reaction inside onTapped.
 */
package net.elbevio.younity.presentation.view;

public interface OnTapListener {
    public void onTapped();
}
