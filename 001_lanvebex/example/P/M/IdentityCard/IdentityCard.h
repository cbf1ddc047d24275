AddPrereqComponent("System", Public);
