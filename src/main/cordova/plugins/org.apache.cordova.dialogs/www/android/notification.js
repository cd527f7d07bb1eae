// Android additions to navigator.notification: none here, the frame shows its own loading view.
cordova.define("org.apache.cordova.dialogs.notification_android", function(require, exports, module) {
module.exports = {};
});
