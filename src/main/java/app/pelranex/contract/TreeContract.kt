/*
 * Contract for loading and clearing a tree that is exposed as observable LiveData.
 */
package app.pelranex.contract

import androidx.lifecycle.LiveData
import com.unnamed.b.atv.model.TreeNode

interface TreeContract {
  val tree : LiveData<TreeNode>
  fun load()
  fun clear()
}
