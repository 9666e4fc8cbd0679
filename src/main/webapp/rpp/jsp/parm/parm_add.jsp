<%@ include file="../header.jspf" %>
<c:set var="f" value="${t10_reportParmActionForm}"/>
<h3>报表 <c:out value="${f.reportkey}"/> 新增参数</h3>
<form method="post" action="${ctx}/rpp/parm/addT10_reportParmDo.do">
<%@ include file="parm_fields.jspf" %>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
