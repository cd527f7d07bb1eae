// JS side of the frame's view stack, served by its Bridge plugin: open, replace, hide, close and
// reload the page's web views; each call runs the Bridge action of its name with the arguments array.
cordova.define("com.valvabex.hybridframe.viewcontroller", function(require, exports, module) {
var exec = require('cordova/exec');

function action(name) {
    return function(args, success, error) {
        exec(success, error, 'Bridge', name, args || []);
    };
}

module.exports = {
    open: action('open'),
    close: action('close'),
    reload: action('reload'),
    refresh: action('refresh'),
    replaceAndOpen: action('replaceAndOpen'),
    hide: action('hide'),
    getWebViewInfo: action('getWebViewInfo'),
    getWebViewInfos: action('getWebViewInfos'),
    getWebViewInfoLen: action('getWebViewInfoLen'),
    pageLoadFinish: action('pageLoadFinish')
};
});
