/*
 * Turns menu data fetched through the interactor into a displayed navigation menu, and relays
 * folder selection, default-folder and protection results to observers. Public calls either launch
 * work in viewModelScope or call the interactor directly, then post any non-null result to
 * single-event LiveData fields. For each fetched section, the visible items are nested into a
 * folder tree by path depth, alongside settings and outgoing entries, and the top level is ordered
 * by item id.
 */
package asp.lockmail.scenes.email

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.scenes.email.EmailInteractor
import app.util2.computeDepth
import app.util2.isDrafts
import app.util2.isInbox
import app.util2.isRoot
import app.util2.isSent
import app.util2.isTrash
import app.util2.isUnsent
import app.livedata.SingleEventLiveData
import app.mail.model.FetchedSection
import app.mail.model.FetchedSectionItem
import app.mail.nav.DisplayedItem
import app.mail.nav.DisplayedMenu
import app.mail.nav.DisplayedSection
import ui.util.getDisplayName
import java.text.Collator
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.launch

class EmailViewModel : ViewModel() {
    private val context: Context = LockMailApplication.context

    val menuLiveData = SingleEventLiveData<DisplayedMenu>()
    val folderLiveData = SingleEventLiveData<Folder>()
    val protectedLiveData = SingleEventLiveData<Boolean>()
    val defaultFolderLiveData = SingleEventLiveData<Folder>()

    /**
     * Must be assigned before any public method runs, since every fetch and selection goes through
     * it.
     */
    lateinit var interactor: EmailInteractor

    /**
     * compareValues places a null path before any non-null path.
     */
    class FolderPathComparator : Comparator<FetchedSectionItem> {
        override fun compare(o1: FetchedSectionItem, o2: FetchedSectionItem): Int {
            return compareValues(o1.folder?.path, o2.folder?.path)
        }
    }

    /**
     * The top level is ordered by numeric item id alone, whatever the item kind.
     */
    class ItemOrderComparator : Comparator<DisplayedItem> {
        override fun compare(o1: DisplayedItem, o2: DisplayedItem): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    fun fetchMenu() {
        viewModelScope.launch {
            // The menu is built only when the app database reports itself protected; otherwise
            // nothing is posted.
            if (StateMachines.appDatabase.isProtected()) {
                fetchMenu(false)
            }
        }
    }

    fun openFolder(itemId: Int) {
        interactor.selectFolder(itemId)?.also { folder ->
            folderLiveData.postValue(folder)
        }
    }

    fun fetchDefaultFolder() {
        viewModelScope.launch {
            interactor.fetchInboxFolder()?.also { folder ->
                defaultFolderLiveData.postValue(folder)
            }
        }
    }

    fun fetchMenu(navigationNeeded: Boolean) {
        viewModelScope.launch {
            val menu = interactor.fetchMenu()
            // An empty fetch posts nothing.
            if (menu.isEmpty()) return@launch;
            menuLiveData.postValue(DisplayedMenu(menu.map { buildSection(it) }))
        }
    }

    fun postProtectedState() {
        // Posts only when the interactor returns a non-null flag.
        interactor.checkLanguageChanged()?.also { isProtected ->
            protectedLiveData.postValue(isProtected)
        }
    }

    /**
     * Hidden items are dropped before nesting, and only the top-level list is reordered by id;
     * sub-item lists keep the path order buildTree added them in.
     */
    private fun buildSection(section: FetchedSection) = DisplayedSection(
        getSectionTitle(section.id),
        getSectionType(section.id),
        buildTree(section.items.filter { folder -> folder.visible }).sortedWith(ItemOrderComparator())
    )

    // Nests folder items under their parents using the folder depth; root folders and special items form the top level.
    private fun buildTree(items: List<FetchedSectionItem>): List<DisplayedItem> {
        val result = mutableSetOf<DisplayedItem>()
        val stack = ArrayDeque<DisplayedItem>()

        items.sortedWith(FolderPathComparator())
        // Sorts the list in place by path with a Hungarian-locale collator, treating a missing
        // path as an empty string so folderless items sort first.
        Collections.sort(items) { d1, d2 ->
            Collator.getInstance(Locale("hu", "HU")).compare(
                d1.folder?.path ?: "",
                d2.folder?.path ?: ""
            )
        }

        items.forEach { item ->
            val folder = item.folder
            // Items without a folder become settings or outgoing entries; they are pushed too, but
            // their sub-item list is null, so nothing nests under them.
            if (folder == null) {
                createSpecialItem(item.id)?.also { additionalItem ->
                    result.add(additionalItem)
                    stack.push(additionalItem)
                }
                return@forEach
            }

            // Trims the stack to the folder's depth so its top is the parent: with depth 1 and
            // stack [A, B] where B is on top, one pop leaves A, which receives the new item.
            while (stack.size > folder.computeDepth())
                stack.pop()

            val folderItem = createFolderItem(item.id, folder)
            // Only root folders enter the top level; any other folder reaches the menu solely
            // through the parent's sub-item list, and peek yields null on an empty stack.
            if (folder.isRoot()) {
                result.add(folderItem)
            }
            stack.peek()?.displayedSubItems?.add(folderItem)
            stack.push(folderItem)
        }
        return result.toList()
    }

    private fun createSpecialItem(id: Int): DisplayedItem? {
        // The first value is the string resource and the second the drawable; any other id maps to
        // -1 and yields null.
        val iconAndLabel = when (id) {
            ID_SETTINGS -> Pair(R.string.show_menu_settings_item_text, R.drawable.ic_menu_item_settings)
            ID_OUTGOING -> Pair(R.string.show_menu_outgoing_item_text, R.drawable.ic_menu_item_outbox)
            else -> Pair(-1, -1)
        }
        // Both resources must be known, so unrecognised ids return null instead of an item.
        if (iconAndLabel.first != -1 && iconAndLabel.second != -1) {
            val itemContainerShapeDrawable = ShapeDrawable(OvalShape())
            // An untinted oval stands in when the drawable cannot be loaded.
            return DisplayedItem(
                context.getString(iconAndLabel.first),
                id,
                true,
                context.getDrawable(iconAndLabel.second)
                    ?: itemContainerShapeDrawable,
                null,
                false,
                getBadgeCount(id),
                null
            )
        }
        return null
    }

    private fun getOutgoingCount(): Long {
        // Reports 1 when the interactor says the setting is enabled, otherwise 0.
        return if (interactor.isSettingEnabled()) 1 else 0
    }

    private fun getBadgeCount(id: Int): Long? {
        // Only the settings entry gets a badge; the outgoing entry gets null.
        return if (id == ID_SETTINGS) getOutgoingCount() else null
    }

    private fun createFolderItem(id: Int, folder: Folder): DisplayedItem =
        DisplayedItem(
            folder.getDisplayName(),
            id,
            true,
            getFolderIcon(folder),
            folder.path,
            folder.isSpecialFolder(),
            getUnseenCount(folder),
            mutableListOf()
        )

    private fun Folder.isSpecialFolder(): Boolean =
        isInbox() || isDrafts() || isTrash() || isSent() || isUnsent()

    private fun getUnseenCount(folder: Folder): Long? =
        if (folder.isUnsent()) folder.totalElements.toLong() else folder.localUnseenCount?.toLong()

    private fun getSectionTitle(sectionId: Int): String =
        when (sectionId) {
            // Unknown section ids get an empty title.
            SECTION_FOLDERS -> context.getString(R.string.show_menu_folders_section_text)
            SECTION_OTHERS -> context.getString(R.string.show_menu_others_section_text)
            else -> ""
        }

    private fun getSectionType(sectionId: Int): SectionType =
        if (sectionId == SECTION_FOLDERS) SectionType.FOLDERS else SectionType.OTHERS

    private fun getFolderIcon(folder: Folder): Drawable {
        val itemContainerShapeDrawable = ShapeDrawable(OvalShape())
        itemContainerShapeDrawable.paint.color = context.getColor(android.R.color.transparent)
        // Unsent and ordinary folders share the generic folder icon.
        val resId = when {
            folder.isInbox() -> R.drawable.ic_menu_item_inbox
            folder.isDrafts() -> R.drawable.ic_menu_item_drafts
            folder.isSent() -> R.drawable.ic_menu_item_sent
            folder.isTrash() -> R.drawable.ic_menu_item_deleted
            else -> R.drawable.ic_baseline_folder_24
        }
        // The transparent oval is returned only if the drawable cannot be loaded.
        return context.getDrawable(resId)
            ?: itemContainerShapeDrawable
    }

    /**
     * Matched against fetched item and section ids in the when-branches above.
     */
    companion object {
        private const val ID_SETTINGS = 1001
        private const val ID_OUTGOING = 1002
        private const val SECTION_FOLDERS = 1003
        private const val SECTION_OTHERS = 1004
    }
}
