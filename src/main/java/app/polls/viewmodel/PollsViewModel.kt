/*
 * Keeps the polls list that the screen shows and decides whether the user may reach it.
 * checkMinVersion fetches a remote version, compares it with a local constant, stores the result
 * in preferences and then calls loadPolls, which fills polls. visiblePolls recomputes itself from
 * polls, status, answer filter, sort type and sort order whenever any of them changes. canAccess
 * combines the version result with the online signal. The setters save filter and sort choices to
 * SharedPreferences, and these are read back as starting values each time the view model is built.
 */
package app.polls.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import polls.api.PollApi
import polls.api.VersionApi
import base.BaseViewModel
import com.melnofen.android.central.unl.application.Nebraska
import com.melnofen.android.central.unl.polls.models.Poll
import com.melnofen.android.central.unl.polls.models.PollStatus
import common.Failure
import common.OfflineException
import kotlinx.coroutines.launch
import app.ServiceLocator

/**
 * Holds the polls list with its status filter, answer filter and sorting,
 * and checks the app version against the remote minimum.
 */
class PollsViewModel : BaseViewModel() {
    companion object {
        /**
         * Name of the SharedPreferences file; the other keys are entries inside it.
         */
        private const val POLLING_KEY = "POLLING"
        private const val MEETS_MIN_VERSION_KEY = "meets_min_version"
        private const val FILTER_KEY = "filter_type"
        private const val SORT_TYPE_KEY = "sort_type"
        private const val SORT_ORDER_KEY = "sort_order"
    }

    enum class SortOrder {
        ASC,
        DESC
    }

    enum class SortType {
        NAME,
        COMPLETED,
        COURSE
    }

    enum class PollFilter {
        ALL,
        ANSWERED,
        UNANSWERED
    }

    private val versionApi: VersionApi = ServiceLocator.versionApi
    private val pollRepository: PollApi = ServiceLocator.pollApi
    private val minVersion = "3.9.5"
    /**
     * Must stay declared above the LiveData fields below, because their initializers call the read
     * functions, which use prefs.
     */
    private val prefs: SharedPreferences = Nebraska.appContext.getSharedPreferences(POLLING_KEY, Context.MODE_PRIVATE)

    private val meetsMinVersion = MutableLiveData<Boolean>(readMeetsMinVersion())
    private val canAccess = MediatorLiveData<Boolean>()

    private val filter = MutableLiveData<PollFilter>(readFilter())
    private val sortType = MutableLiveData<SortType>(readSortType())
    private val sortOrder = MutableLiveData<SortOrder>(readSortOrder())

    private val loading = MutableLiveData<Boolean>(false)

    /**
     * Status is not persisted, so each new instance starts on the open tab.
     */
    private val status = MutableLiveData<PollStatus>(PollStatus.open)
    private val joinStatus = MutableLiveData<PollStatus?>()

    private val polls = MutableLiveData<List<Poll>>(emptyList())
    private val visiblePolls = MediatorLiveData<List<Poll>>()

    private val error = MutableLiveData<Failure?>()
    private val event = MutableLiveData<Boolean>()

    init {
        // Each handler ignores its argument and recomputes from the current values of every
        // source. This means the order in which sources emit does not matter.
        canAccess.addSource(meetsMinVersion) { onMeetsMinVersionChanged(canAccess, it) }
        canAccess.addSource(online()) { onOnlineChanged(canAccess, it) }
        visiblePolls.addSource(polls) { onPollsChanged(visiblePolls, it) }
        visiblePolls.addSource(status) { onStatusChanged(visiblePolls, it) }
        visiblePolls.addSource(sortType) { onSortTypeChanged(visiblePolls, it) }
        visiblePolls.addSource(sortOrder) { onSortOrderChanged(visiblePolls, it) }
        visiblePolls.addSource(filter) { onFilterChanged(visiblePolls, it) }
    }

    private fun defaultStatusToOpen() {
        status.value = status.value ?: PollStatus.open
    }

    /**
     * Returns the sign of the first part that differs, reading non-numeric or missing parts as 0.
     * For example, "3.9.5" against "3.10" compares 9 with 10 and returns -1. "3.9.5" against "3.9"
     * compares 5 with the padded 0 and returns 1.
     */
    private fun compareVersionParts(minVersionStr: String, remoteVersionStr: String): Int {
        val minVersionParts = minVersionStr.split(".").map { it.toIntOrNull() ?: 0 }
        val remoteVersionParts = remoteVersionStr.split(".").map { it.toIntOrNull() ?: 0 }
        val maxLength = maxOf(minVersionParts.size, remoteVersionParts.size)

        for (i in 0 until maxLength) {
            val minPart = minVersionParts.getOrElse(i) { 0 }
            val remotePart = remoteVersionParts.getOrElse(i) { 0 }

            if (minPart != remotePart) {
                return minPart.compareTo(remotePart)
            }
        }
        return 0
    }

    private fun onPollsChanged(data: MediatorLiveData<List<Poll>>, polls: List<Poll>?) {
        rebuildVisiblePolls(data)
    }

    private fun onStatusChanged(data: MediatorLiveData<List<Poll>>, status: PollStatus?) {
        rebuildVisiblePolls(data)
    }

    private fun onSortTypeChanged(data: MediatorLiveData<List<Poll>>, sortType: SortType?) {
        rebuildVisiblePolls(data)
    }

    private fun onSortOrderChanged(data: MediatorLiveData<List<Poll>>, sortOrder: SortOrder?) {
        rebuildVisiblePolls(data)
    }

    private fun onFilterChanged(data: MediatorLiveData<List<Poll>>, filter: PollFilter?) {
        rebuildVisiblePolls(data)
    }

    /**
     * Filters by status first. The complete tab also keeps in-progress polls, and a null status
     * selects open polls.
     */
    private fun rebuildVisiblePolls(data: MediatorLiveData<List<Poll>>) {
        val status = status.value
        val polls = polls.value ?: emptyList()
        val statusFiltered = polls.filter { poll ->
            when (status) {
                PollStatus.inProgress -> poll.status == PollStatus.inProgress
                PollStatus.complete -> (poll.status == PollStatus.complete || poll.status == PollStatus.inProgress)
                PollStatus.closed -> poll.status == PollStatus.closed
                else -> poll.status == PollStatus.open
            }
        }
        // The open tab is always sorted by name ascending, and the answer filter and sort
        // preferences are ignored. A null status does not take this branch, so it still gets
        // filtered and sorted.
        if (status == PollStatus.open) {
            data.value = statusFiltered.sortedWith(compareBy({ it.name }))
            return
        }

        val filter = filter.value
        val filterFiltered = when (filter) {
            PollFilter.UNANSWERED -> statusFiltered.filter { !it.answered }
            PollFilter.ANSWERED -> statusFiltered.filter { it.answered }
            else -> statusFiltered
        }

        val sortType = sortType.value
        val order = sortOrder.value
        // A null order takes the ascending branch. A null sort type keeps the filtered order
        // unchanged.
        val ordered = if (order == SortOrder.DESC) {
            when (sortType) {
                SortType.NAME -> filterFiltered.sortedByDescending { it.name }
                SortType.COMPLETED -> filterFiltered.sortedByDescending { it.completedAt }
                SortType.COURSE -> filterFiltered.sortedByDescending { it.courseName }
                else -> filterFiltered
            }
        } else {
            when (sortType) {
                SortType.NAME -> filterFiltered.sortedWith(compareBy({ it.name }))
                SortType.COMPLETED -> filterFiltered.sortedWith(compareBy({ it.completedAt }))
                SortType.COURSE -> filterFiltered.sortedWith(compareBy({ it.courseName }))
                else -> filterFiltered
            }
        }
        data.value = ordered
    }

    private fun loadPolls() {
        // When offline, the pending and loading flags are cleared so the screen does not wait
        // forever. No fetch is attempted.
        if (!connectivity.isConnected()) {
            pendingState.value = false
            loading.value = false
            return
        }

        // Stops a second fetch from starting while one is still running. The flag is cleared in
        // finally whether the fetch succeeds or fails.
        if (loading.value == true) return
        loading.value = true

        viewModelScope.launch {
            try {
                val loadedPolls = pollRepository.fetchPolls()
                polls.value = loadedPolls
                // Restores the open tab if the status value was cleared.
                defaultStatusToOpen()
            } catch (e: Exception) {
                when (e) {
                    is OfflineException -> error.value = Failure(Exception())
                    else -> error.value = Failure(e)
                }
            } finally {
                loading.value = false
            }
        }
    }

    private fun readMeetsMinVersion(): Boolean {
        // Defaults to true when nothing has been stored yet, so access is not blocked before the
        // first check.
        return prefs.getBoolean(MEETS_MIN_VERSION_KEY, true)
    }

    private fun storeMeetsMinVersion(meets: Boolean) {
        // Writes only on change. This avoids a redundant emission to canAccess and a needless
        // preferences write.
        if (meetsMinVersion.value != meets) {
            meetsMinVersion.value = meets
            prefs.edit().putBoolean(MEETS_MIN_VERSION_KEY, meets).apply()
        }
    }

    private fun readFilter(): PollFilter {
        val stored = prefs.getString(FILTER_KEY, null)
        // valueOf throws if the stored name no longer matches a constant. With nothing stored, the
        // default is ALL.
        return stored?.let { PollFilter.valueOf(it) } ?: PollFilter.ALL
    }

    private fun readSortType(): SortType {
        val stored = prefs.getString(SORT_TYPE_KEY, null)
        // With nothing stored, polls are sorted by completion.
        return stored?.let { SortType.valueOf(it) } ?: SortType.COMPLETED
    }

    private fun readSortOrder(): SortOrder {
        val stored = prefs.getString(SORT_ORDER_KEY, null)
        // With nothing stored, the order is descending, so together with the sort type the most
        // recently completed polls come first.
        return stored?.let { SortOrder.valueOf(it) } ?: SortOrder.DESC
    }

    private fun onMeetsMinVersionChanged(data: MediatorLiveData<Boolean>, meetsMinVersion: Boolean?) {
        updateCanAccess(data)
    }

    private fun onOnlineChanged(data: MediatorLiveData<Boolean>, online: Boolean?) {
        updateCanAccess(data)
    }

    private fun updateCanAccess(data: MediatorLiveData<Boolean>) {
        // Null counts as false for both inputs, so access needs both an explicit true version
        // result and an explicit true online value.
        data.value = meetsMinVersion.value == true && (online().value == true)
    }

    /**
     * Check the current app version meets the remote minimum,
     * then load the polls if it does.
     */
    fun checkMinVersion() {
        if (!connectivity.isConnected()) {
            pendingState.value = false
            return
        }

        viewModelScope.launch {
            try {
                val version = versionApi.fetchVersion()
                // The result is true when the local constant is equal to or greater than the
                // fetched version. With the examples above, "3.10" gives false and "3.9" gives
                // true.
                val meets = compareVersionParts(minVersion, version) >= 0
                storeMeetsMinVersion(meets)
            } catch (e: Exception) {
                // If the version fetch fails, the check is treated as passed, so polls still load.
                storeMeetsMinVersion(true)
            } finally {
                // Runs after both success and failure. Polls load only when the stored result is
                // true.
                if (meetsMinVersion.value == true) {
                    loadPolls()
                } else {
                    loading.value = false
                }
            }
        }
    }

    fun getError(): LiveData<Failure?> = error
    fun getFilter(): LiveData<PollFilter> = filter
    fun getVisiblePolls(): MediatorLiveData<List<Poll>> = visiblePolls
    fun getMeetsMinVersion(): LiveData<Boolean> = meetsMinVersion
    fun getJoinStatus(): LiveData<PollStatus?> = joinStatus
    /**
     * Indexes into the visible list, not the full list. Returns null only when no list is set, and
     * throws if the index is past the end.
     */
    fun getPoll(index: Int): Poll? = visiblePolls.value?.get(index)
    fun getPolls(): LiveData<List<Poll>> = polls
    fun getCanAccess(): LiveData<Boolean> = canAccess
    fun getSortOrder(): LiveData<SortOrder> = sortOrder
    fun getSortType(): LiveData<SortType> = sortType
    fun getStatus(): LiveData<PollStatus> = status
    fun getEvent(): LiveData<Boolean> = event
    fun getLoading(): LiveData<Boolean> = loading

    fun joinPoll(accessCode: String) {
        if (!connectivity.isConnected()) {
            pendingState.value = false
            return
        }

        viewModelScope.launch {
            try {
                val poll = pollRepository.joinPoll(accessCode)
                // Only joining an open poll refreshes the list. Other statuses are simply
                // reported.
                if (poll.status == PollStatus.open) {
                    loadPolls()
                }

                joinStatus.value = poll.status
            } catch (e: Exception) {
                // Something went wrong, so respond with user unable to join this poll
                joinStatus.value = PollStatus.complete
            } finally {
                // setValue delivers the status to active observers at once, before it is reset
                // here. Inactive observers will only see null, which keeps a later resubscribe
                // from replaying an old join result.
                joinStatus.value = null
            }
        }
    }

    fun setStatus(status: PollStatus) {
        this.status.value = status
    }

    override fun onResume() {
        super.onResume()
        // Only an explicit false skips the check. A null online value still reaches
        // checkMinVersion, which does its own connectivity test.
        if (online().value == false) return
        checkMinVersion()
    }

    fun setFilter(filter: PollFilter) {
        this.filter.value = filter
        // The enum name is stored so that readFilter can restore it with valueOf.
        prefs.edit().putString(FILTER_KEY, filter.name).apply()
    }

    fun setSortOrder(order: SortOrder) {
        // Updating the value triggers a rebuild of visiblePolls through its mediator source.
        this.sortOrder.value = order
        prefs.edit().putString(SORT_ORDER_KEY, order.name).apply()
    }

    fun setSortType(type: SortType) {
        // Changing the sort type does not reset the sort order; both are persisted separately.
        this.sortType.value = type
        prefs.edit().putString(SORT_TYPE_KEY, type.name).apply()
    }
}
