// Stand-in for the two Kotlin helpers of androidx paging-runtime-ktx / paging-common-ktx 2.1.2
// (not served): Config(...) and DataSource.Factory.toLiveData(config). They hand on to the served
// paging-common PagedList.Config.Builder and paging-runtime LivePagedListBuilder, as the originals do.
package androidx.paging

import androidx.lifecycle.LiveData

@Suppress("FunctionName")
fun Config(
    pageSize: Int,
    prefetchDistance: Int = pageSize,
    enablePlaceholders: Boolean = true,
    initialLoadSizeHint: Int = pageSize * 3,
    maxSize: Int = PagedList.Config.MAX_SIZE_UNBOUNDED
): PagedList.Config = PagedList.Config.Builder()
    .setPageSize(pageSize)
    .setPrefetchDistance(prefetchDistance)
    .setEnablePlaceholders(enablePlaceholders)
    .setInitialLoadSizeHint(initialLoadSizeHint)
    .setMaxSize(maxSize)
    .build()

/**
 * The library version also takes an initial key, a boundary callback and a fetch executor.
 */
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toLiveData(
    config: PagedList.Config
): LiveData<PagedList<Value>> = LivePagedListBuilder(this, config).build()
