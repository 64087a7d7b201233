package holder

/**
 * Data the clip picker keeps across a recreation. The picker declares a slot for it and reads no
 * members yet.
 */
class DataHolder
