package com

import ru.belrolia.riadata.core.utils.StarterActivity

/*
 * The starter objects of the settings screens. Each builds a StarterActivity: posted on the app's
 * event bus, the application starts it (ReaderApp.onEventMainThread); posted on a handler, it
 * starts itself.
 */

class IntentBuilder {
    class Builder(activityClass: Class<*>) {
        private val starter = StarterActivity.StarterActivityBuilder(activityClass)

        fun addFlags(flag: Int) = apply { starter.addFlag(flag) }

        fun putExtra(key: String, value: Boolean) = apply { starter.addBooleanExtra(key, value) }

        fun build(): StarterActivity = starter.build()
    }
}

class ActivityStartEvent {
    class Builder(activityClass: Class<*>) {
        private val starter = StarterActivity.StarterActivityBuilder(activityClass)

        fun addFlag(flag: Int) = apply { starter.addFlag(flag) }

        fun build(): StarterActivity = starter.build()
    }
}

class LaunchActivityTask {
    class Builder(activityClass: Class<*>) {
        private val starter = StarterActivity.StarterActivityBuilder(activityClass)

        fun addFlags(flag: Int) = apply { starter.addFlag(flag) }

        fun build(): Runnable = starter.build()
    }
}
