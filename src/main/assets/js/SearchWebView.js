// Marks each of the search's keywords in the page with mark.js (js/mark.js, run before this script).
// serializedTags is the page variable the app sets first: the keywords as a JSON array of strings.
// The app passes this text to loadUrl as a javascript: URL: it drops the lines starting with "//" and the URL
// drops the line breaks, so each statement ends in ";".
new Mark(document.body).mark(serializedTags);
