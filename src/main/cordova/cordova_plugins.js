// The hybrid frame's plugin list, which cordova.js loads: the JS side of the frame's Bridge plugin
// (jsb), of its view controller (viewController, served by the same Bridge plugin) and the
// notification dialogs (navigator.notification).
cordova.define('cordova/plugin_list', function(require, exports, module) {
module.exports = [
    {
        "file": "plugins/bridge/bridge.js",
        "id": "com.valvabex.hybridframe.bridge",
        "clobbers": ["jsb"]
    },
    {
        "file": "plugins/viewcontroller/viewcontroller.js",
        "id": "com.valvabex.hybridframe.viewcontroller",
        "clobbers": ["viewController"]
    },
    {
        "file": "plugins/org.apache.cordova.dialogs/www/notification.js",
        "id": "org.apache.cordova.dialogs.notification",
        "merges": ["navigator.notification"]
    },
    {
        "file": "plugins/org.apache.cordova.dialogs/www/android/notification.js",
        "id": "org.apache.cordova.dialogs.notification_android",
        "merges": ["navigator.notification"]
    }
];
module.exports.metadata = {
    "com.valvabex.hybridframe.bridge": "1.0.0",
    "com.valvabex.hybridframe.viewcontroller": "1.0.0",
    "org.apache.cordova.dialogs": "1.0.0"
};
});
