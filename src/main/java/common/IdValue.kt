package common

/** An entry of a code table: its id and the text shown for it. */
interface IdValue {
    val id: Int
    val value: String
}
