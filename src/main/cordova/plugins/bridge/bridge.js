// JS side of the frame's Bridge plugin (com.valvabex.hybridframe.bridge.Bridge): tells the frame
// when Cordova is ready (the frame then lifts its loading view); each call runs the Bridge action of
// its name with the arguments array; the frame calls moduleChange, activityStart and activityStop,
// which the page hears as document events.
cordova.define("com.valvabex.hybridframe.bridge", function(require, exports, module) {
var exec = require('cordova/exec');

function action(name) {
    return function(args, success, error) {
        exec(success, error, 'Bridge', name, args || []);
    };
}

document.addEventListener('deviceready', function() {
    exec(null, null, 'Bridge', 'deviceReady', []);
}, false);

module.exports = {
    deviceReady: action('deviceReady'),
    localStoarge: action('localStoarge'),
    through: action('through'),
    throughRealTime: action('throughRealTime'),
    startPage: action('startPage'),
    startCellApp: action('startCellApp'),
    startAppByAppId: action('startAppByAppId'),
    installApp_Net: action('installApp_Net'),
    installApp_OffLine: action('installApp_OffLine'),
    getNativeAppsInfo: action('getNativeAppsInfo'),
    getAllAppsInfo: action('getAllAppsInfo'),
    getFrameworkInfo: action('getFrameworkInfo'),
    setNewAutoRunJs: action('setNewAutoRunJs'),
    checkUpdate: action('checkUpdate'),
    registModule: action('registModule'),
    updateModuleState: action('updateModuleState'),
    getModuleInfo: action('getModuleInfo'),
    consoleLog: action('consoleLog'),
    moduleChange: function(modules) {
        cordova.fireDocumentEvent('moduleChange', { modules: modules });
    },
    activityStart: function() {
        cordova.fireDocumentEvent('activityStart');
    },
    activityStop: function() {
        cordova.fireDocumentEvent('activityStop');
    }
};
});
