window.Main = function () { egret.ExternalInterface.call("showBeforeGameView", "0"); };
