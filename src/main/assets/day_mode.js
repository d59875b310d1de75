(function(){var s=document.getElementById('__night_mode');if(s){s.parentNode.removeChild(s);}})();
