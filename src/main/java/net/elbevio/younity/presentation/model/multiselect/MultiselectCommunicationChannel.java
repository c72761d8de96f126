/*
 * Immutable pair holding one adapter listener and one action view listener, so both sides of a
 * multiselect exchange can be passed around together. The constructor only stores them and does
 * not call either listener's setter to link them.
 */
package net.elbevio.younity.presentation.model.multiselect;

public class MultiselectCommunicationChannel {
    private final MultiselectAdapterListener adapterListener;
    private final MultiselectActionViewListener actionViewListener;

    public MultiselectCommunicationChannel(MultiselectAdapterListener adapterListener, MultiselectActionViewListener actionViewListener){
        this.adapterListener = adapterListener;
        this.actionViewListener = actionViewListener;
    }

    public MultiselectAdapterListener getAdapterListener(){
        return adapterListener;
    }

    public MultiselectActionViewListener getActionViewListener(){
        return actionViewListener;
    }
}
