function apusHideAds(rules) {
    var selectors = rules;
    if (selectors.charAt(0) == '[') {
        try {
            selectors = JSON.parse(selectors).map(function (rule) { return rule.selector; }).join(',');
        } catch (e) {
            selectors = selectors.substring(1, selectors.length - 1);
        }
    }
    var parts = selectors.split(',');
    var count = 0;
    for (var i = 0; i < parts.length; i++) {
        var nodes = [];
        try {
            nodes = document.querySelectorAll(parts[i]);
        } catch (e) {
        }
        for (var j = 0; j < nodes.length; j++) {
            if (nodes[j].style.display != 'none') {
                nodes[j].style.setProperty('display', 'none', 'important');
                count++;
            }
        }
    }
    if (window.ApusAdBlock) {
        window.ApusAdBlock.onBlockAdComplete(location.host, count);
    }
}
