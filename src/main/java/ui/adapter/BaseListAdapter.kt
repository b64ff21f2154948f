/*
 * Base RecyclerView adapter holding its current item list, initially empty.
 */
package ui.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items = listOf<T>()
}
