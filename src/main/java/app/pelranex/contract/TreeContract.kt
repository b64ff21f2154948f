package app.pelranex.contract

import androidx.lifecycle.LiveData
import app.treeview2.TreeNode

interface TreeContract {
  val tree : LiveData<TreeNode>
  fun load()
  fun clear()
}
