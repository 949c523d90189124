/*
 * Loads a list of news items when the view model is created and exposes the list together with
 * loading and error state; loadNews can be called again to reload.
 */
package app.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NewsApi
import com.melnofen.android.central.unl.menu.models.News
import app.ServiceLocator
import common.Failure
import kotlinx.coroutines.launch

class NewsViewModel() : ViewModel() {
    private var newsRepository: NewsApi = ServiceLocator.newsRepository

    private val loadingData = MutableLiveData(false)
    private val newsData = MutableLiveData<List<News>>()
    private val errorData = MutableLiveData<Failure>()

    init {
        loadNews()
    }

    val error: LiveData<Failure>
        get() = errorData

    val newsLiveData: MutableLiveData<List<News>>
        get() = newsData

    val loading: LiveData<Boolean>
        get() = loadingData

    fun loadNews() {
        // This is set before the coroutine starts, so observers see loading at once.
        loadingData.value = true
        viewModelScope.launch {
            try {
                // Requests the feed with a fixed source key and a limit of 25 items.
                val response = newsRepository.fetchNews("unl_news", 25)
                newsData.value = response
            } catch (error: Exception) {
                errorData.value = Failure(error)
            } finally {
                // Clears loading on both success and failure; after a failure the previously
                // loaded list stays in place.
                loadingData.value = false
            }
        }
    }

    /**
     * Returns null only while no list has been loaded; a position outside the list makes List.get
     * throw.
     */
    fun getNewsItem(position: Int): News? {
        return newsLiveData.value?.get(position)
    }
}
