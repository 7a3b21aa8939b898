/*
 * Callback that receives the id ItemClickListener reads from the clicked view.
 */
package com.garnobex;

public interface SelectionListener {
    void onItemSelected(int pos);
}
