<%@ include file="../header.jspf" %>
<c:url var="q" value=""><c:param name="reportkey" value="${sessionScope.reportkey}"/></c:url>
<c:url var="p" value=""><c:param name="p_reportkey" value="${sessionScope.reportkey}"/></c:url>
<h3>修改报表 <c:out value="${sessionScope.reportkey}"/></h3>
<ul>
<li><a href="${ctx}/rpp/report/modifyT10_reportBaseInfo.do${q}">基本信息与模板文件</a></li>
<li><a href="${ctx}/rpp/parm/getT10_reportParmList.do${q}">参数</a>${sessionScope.ishava == '1' ? '（已有参数）' : ''}</li>
<li><a href="${ctx}/rpp/report/addT10_report_charttype.do${q}">图表类型</a></li>
<li><a href="${ctx}/rpp/report/modifyT10_report_scriptcd.do${q}">脚本</a></li>
<li><a href="${ctx}/rpp/editor/editReportDataTpl.do${p}">编辑数据模板</a></li>
<li><a href="${ctx}/rpp/report/testT10_report.do${p}">测试报表</a></li>
</ul>
<%@ include file="../footer.jspf" %>
