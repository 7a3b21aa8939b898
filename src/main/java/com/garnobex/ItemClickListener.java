/*
 * Records the clicked view's id as the owner's selectedId, then passes that id to the owner's
 * selectionListener.
 */
package com.garnobex;

import android.util.Log;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final Cp owner;

    ItemClickListener(Cp owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.e("clicked", "you clicked item " + v.getId());

        owner.selectedId = v.getId();
        owner.selectionListener.onItemSelected(owner.selectedId);
    }
}
