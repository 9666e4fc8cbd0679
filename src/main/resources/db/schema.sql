create table t00_code (
  category varchar(64) not null,
  code varchar(64) not null,
  name varchar(200),
  ord int default 0,
  primary key (category, code)
);
create sequence rpp_seq start with 1000;
create table t10_report (
  reportkey varchar(64) primary key,
  reportname varchar(200),
  reportype varchar(32),
  reportdes varchar(1000),
  flag varchar(8),
  deployflag varchar(8),
  ismenudisp varchar(8),
  parampage varchar(200),
  datatpl_file varchar(500),
  exceltpl_file varchar(500),
  tplsheet_name varchar(100),
  isexport varchar(8),
  creator varchar(64),
  creatordate varchar(32),
  modifier varchar(64),
  modifydate varchar(32),
  reportsys varchar(32),
  pagetype varchar(8),
  ispage varchar(8),
  pagerecnum varchar(8),
  condtype varchar(8),
  scriptcd varchar(4000)
);
create table t10_reportparm (
  parmkey varchar(64) not null,
  reportkey varchar(64) not null,
  sysinparmcd varchar(100),
  dispname varchar(200),
  parmtype varchar(8),
  sysinparmkey int default 0,
  targetcde varchar(100),
  defaultval varchar(500),
  isness varchar(8),
  dispseq int,
  displen int,
  parmintype varchar(32),
  indatatype varchar(32),
  maxlen int,
  minlen int,
  des varchar(500),
  systemflag varchar(32),
  keyvisible varchar(8),
  warning varchar(500),
  primary key (parmkey, reportkey)
);
create table t10_page_in_val (
  parmvalkey varchar(64) primary key,
  reportkey varchar(64),
  parmkey varchar(64),
  parmcd varchar(100),
  parmname varchar(200),
  isvalcol varchar(8),
  ishidecol varchar(8),
  isness varchar(8),
  parmseq int,
  tplakey varchar(64)
);
create table t10_rep_graph (
  reportkey varchar(64) not null,
  seqkey varchar(64) not null,
  isdefault varchar(8),
  primary key (reportkey, seqkey)
);
create table t02_sys_in_val (
  sysinparmkey int not null,
  attacd varchar(32) not null,
  attaname varchar(100),
  isvalcol varchar(8),
  parmseq int,
  primary key (sysinparmkey, attacd)
);
insert into t00_code values ('T10002', '1', '是', 1);
insert into t00_code values ('T10002', '0', '否', 2);
insert into t00_code values ('T12001', '1', '是', 1);
insert into t00_code values ('T12001', '0', '否', 2);
insert into t00_code values ('T11003', '1', '业务报表', 1);
insert into t00_code values ('T11003', '2', '统计报表', 2);
insert into t00_code values ('T11003', '3', '管理报表', 3);
insert into t00_code values ('T12002', '1', '新建', 1);
insert into t00_code values ('T12002', '2', '已撤销', 2);
insert into t00_code values ('T12002', '3', '已发布', 3);
insert into t00_code values ('T12020', '1', '只显示标题', 1);
insert into t00_code values ('T12020', '2', '条件在上', 2);
insert into t00_code values ('T12020', '3', '条件可收起', 3);
insert into t00_code values ('T12018', '1', '每行1个条件', 1);
insert into t00_code values ('T12018', '2', '每行2个条件', 2);
insert into t00_code values ('T12018', '3', '每行3个条件', 3);
insert into t00_code values ('T12018', '4', '每行4个条件', 4);
insert into t00_code values ('T12004', '1', '系统参数', 1);
insert into t00_code values ('T12004', '2', '代码下拉', 2);
insert into t00_code values ('T12004', '3', '代码多选', 3);
insert into t00_code values ('T12004', '4', '机构参数', 4);
insert into t00_code values ('T12004', '5', '代码单选', 5);
insert into t00_code values ('T12004', '6', '多层代码', 6);
insert into t00_code values ('T12024', 'string', '字符', 1);
insert into t00_code values ('T12024', 'number', '数字', 2);
insert into t00_code values ('T12024', 'date', '日期', 3);
insert into t00_code values ('T10079', 'Column2D', '柱状图', 1);
insert into t00_code values ('T10079', 'Line', '折线图', 2);
insert into t00_code values ('T10079', 'Pie2D', '饼图', 3);
insert into t00_code values ('T10079', 'Area2D', '面积图', 4);
insert into t00_code values ('T10079', 'MSColumn2D', '多系列柱状图', 5);
insert into t00_code values ('T10079', 'MSColumn2DLineDY', '柱线双轴图', 6);
insert into t00_code values ('t00_system_for_name', 'rpp', '报表平台', 1);
insert into t00_code values ('t02_systemdefine_parm_oracle', '100', '文本', 1);
insert into t00_code values ('t02_systemdefine_parm_oracle', '110', '日期区间', 2);
insert into t00_code values ('t02_userdefine_parm_oracle', '200', '代码下拉', 1);
insert into t00_code values ('t02_userdefinehash_parm_oracle', '300', '代码多选', 1);
insert into t00_code values ('t02_user_org_parm_oracle', '400', '机构', 1);
insert into t00_code values ('right_ograns_rpp', '0001', '总部', 1);
insert into t00_code values ('right_ograns_rpp', '0101', '北京分部', 2);
insert into t00_code values ('right_ograns_rpp', '0201', '上海分部', 3);
insert into t02_sys_in_val values (0, '', '', '1', 1);
insert into t02_sys_in_val values (100, '', '', '1', 1);
insert into t02_sys_in_val values (110, '_start', '起', '1', 1);
insert into t02_sys_in_val values (110, '_end', '止', '1', 2);
insert into t02_sys_in_val values (200, '', '', '1', 1);
insert into t02_sys_in_val values (300, '', '', '1', 1);
insert into t02_sys_in_val values (370, '', '', '1', 1);
insert into t02_sys_in_val values (400, '', '', '1', 1);
