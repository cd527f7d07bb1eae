// Notification dialogs (navigator.notification) shown by the web view's own alert, confirm and
// prompt, which the frame's web view shows as native dialogs.
cordova.define("org.apache.cordova.dialogs.notification", function(require, exports, module) {
module.exports = {
    alert: function(message, completeCallback, title, buttonName) {
        window.alert(message);
        if (completeCallback) {
            completeCallback();
        }
    },
    confirm: function(message, resultCallback, title, buttonLabels) {
        var ok = window.confirm(message);
        if (resultCallback) {
            resultCallback(ok ? 1 : 2);
        }
    },
    prompt: function(message, resultCallback, title, buttonLabels, defaultText) {
        var input = window.prompt(message, defaultText || '');
        if (resultCallback) {
            resultCallback({ buttonIndex: input === null ? 2 : 1, input1: input === null ? '' : input });
        }
    }
};
});
