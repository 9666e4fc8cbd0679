<%@ include file="../header.jspf" %>
<%@ include file="editor_nav.jspf" %>
<div style="font-family:monospace;border:1px solid #ccc;padding:6px">${dataTpl_xmlStr}</div>
<p>共 ${length_xmlStr} 行</p>
<%@ include file="../footer.jspf" %>
