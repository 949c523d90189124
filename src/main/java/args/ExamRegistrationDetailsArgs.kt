package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The exam details screen's argument: the registration's id, passed under "registrationID". */
data class ExamRegistrationDetailsArgs(val examId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExamRegistrationDetailsArgs {
            require(bundle.containsKey("registrationID")) { "Required argument \"registrationID\" is missing" }
            return ExamRegistrationDetailsArgs(bundle.getInt("registrationID"))
        }
    }
}
