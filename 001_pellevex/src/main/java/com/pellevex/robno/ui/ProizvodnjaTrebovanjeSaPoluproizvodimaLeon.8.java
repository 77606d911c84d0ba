package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame
{
	/**
	 * Lists the line numbers (RBR, read back as "Rbr") of one promet header, so each line can be
	 * handled on its own.
	 */
	private String SQL_BRISANJE = "SELECT RBR AS 'Rbr' FROM promets "
			+ " WHERE promets.PROMETID = ?";
	private int godina = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int prs_pp = 0;
	private int prsid_pp = 0;
	private int vrprom = 0;
	private int dok = 0;
	private String var_akcija = "";
	private boolean brisanje1 = false;
	private JTextField txtSifras;
	private JTextField txtRbr;
	CursorTableModel pom_malprom;	
	
	/**
	 * After a whole-document delete that returned true, focus goes back to the item code field.
	 * Otherwise it goes to the line number field.
	 */
	@Override
	public void posleUspeleAkcije()
	{
		if (brisanje1)
		{
			SwingUtil.setFocusTo(txtSifras, true);
			unosIspravanDo(txtSifras);
			// Cleared so that only the action right after the delete uses the item code field.
			brisanje1 = false;
		}
		else
		{
			SwingUtil.setFocusTo(txtRbr, true);
			unosIspravanDo(txtRbr);

		}
	}

	/**
	 * Deletes the lines of every promet header that belongs to this document, then re-sums the
	 * totals. The return value is the outcome of the last deleteTab call only. It stays false when
	 * no lines were found or when vrprom is not 1, 2 or 3.
	 */
	@Override
	public boolean brisanjeDok()
	{
		boolean result = false;
		// Set before the stock check, so it is already in place when kontrolaLagera() runs.
		var_akcija = "B";
		String kontrola = kontrolaLagera();
		// When Dodatak.piramida() is true, the stock check result is ignored and the delete always
		// goes ahead.
		if(Dodatak.piramida())
			{
				kontrola = "OK";
			}
		if (!kontrola.equalsIgnoreCase("OK"))
		{
			// The text returned by the check is added to the end of the message.
			SwingUtil.prikaziNeispravanUnos(this,"AKCIJA NE MOZE BITI IZVRSENA, JER BI SE DESILO PREKORACENJE KOLICINA/VREDNOSTI NA LAGERU !"+kontrola);
			SwingUtil.setFocusTo(txtSifras, true);
			// Returns without changing brisanje1, so the focus choice after the next action is not
			// affected.
			return false;
		}
		else
		{
			
			if (vrprom==1 || vrprom==3)
			{
				dodajUslov("SKLAID", sklaid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TU");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				// If no header matches, the ID falls back to 0. The line query then runs for
				// PROMETID 0.
				CursorTableModel rs = findCol("promet", "ID");
				SystemOut.println("PROMETID1****"+(!rs.isEmpty()?rs.getIntAtCol("ID"):0));
				int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
				SystemOut.println("PRPMETID2***"+par_prometid);	
				ArrayList<Object> params = new ArrayList<Object>();

				params.add(par_prometid);
				pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
				// each row is first written with the current user code, then deleted
				for (int z = 0; z < pom_malprom.getRowCount(); z++) 
				{		
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					dodajUpis("SIFKOR",Procedure.kor_javna);
					result = insertTab("promets");							
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					result = deleteTab("promets");
				}

				// The TI header of the prsid warehouse, with PRSID 0 as on the TU header.
				dodajUslov("SKLAID", prsid);
				if(Opcije.viseGodina){
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", "TI");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				SystemOut.println("PETLJA2");
				par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
				params = new ArrayList<Object>();

				params.add(par_prometid);
				pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);

				for (int z = 0; z < pom_malprom.getRowCount(); z++) 
				{		
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					dodajUpis("SIFKOR",Procedure.kor_javna);
					result = insertTab("promets");							
					dodajUslov("PROMETID", par_prometid);
					dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
					result = deleteTab("promets");
				}
				// The TI header of the second warehouse is handled only when prs_pp is non-zero.
				if (prs_pp!=0)
						{
							dodajUslov("SKLAID", prsid_pp);
							if(Opcije.viseGodina){
								dodajUslov("GODINA", godina);
							}
							dodajUslov("VRPROM", "TI");
							dodajUslov("DOK", dok);
							dodajUslov("PRSID", 0);
							rs = findCol("promet", "ID");
							SystemOut.println("PETLJA2");
							par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
							params = new ArrayList<Object>();

							params.add(par_prometid);
							pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);	
							for (int z = 0; z < pom_malprom.getRowCount(); z++) 
							{		
								dodajUslov("PROMETID", par_prometid);
								dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
								dodajUpis("SIFKOR",Procedure.kor_javna);
								result = insertTab("promets");							
								dodajUslov("PROMETID", par_prometid);
								dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
								result = deleteTab("promets");
							}
						}

			}
		}
		// When vrprom is 2, the document is a pair of headers that point at each other. The PU
		// header is on sklaid with PRSID set to the other warehouse. The PI header is on that
		// warehouse with PRSID set to sklaid.
		if(vrprom==2)
		{
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = findCol("promet", "ID");
			int par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
			ArrayList<Object> params = new ArrayList<Object>();

			params.add(par_prometid);
			pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
			for (int z = 0; z < pom_malprom.getRowCount(); z++) 
			{		
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				dodajUpis("SIFKOR",Procedure.kor_javna);
				result = insertTab("promets");							
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				result = deleteTab("promets");
			}


			dodajUslov("SKLAID", prsid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = findCol("promet", "ID");
			par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
		    params = new ArrayList<Object>();

			params.add(par_prometid);
			pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
			for (int z = 0; z < pom_malprom.getRowCount(); z++) 
			{		
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				dodajUpis("SIFKOR",Procedure.kor_javna);
				result = insertTab("promets");							
				dodajUslov("PROMETID", par_prometid);
				dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
				result = deleteTab("promets");
			}
			// The same PU/PI pair is handled for prsid_pp, but only when prs_pp is non-zero.
			if (prs_pp!=0)
					{
						dodajUslov("SKLAID", sklaid);
						if(Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PU");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", prsid_pp);
						rs = findCol("promet", "ID");
						par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
						params = new ArrayList<Object>();

						params.add(par_prometid);
						pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
						for (int z = 0; z < pom_malprom.getRowCount(); z++) 
						{		
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							dodajUpis("SIFKOR",Procedure.kor_javna);
							result = insertTab("promets");							
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							result = deleteTab("promets");
						}


						dodajUslov("SKLAID", prsid_pp);
						if(Opcije.viseGodina){
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PI");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", sklaid);
						rs = findCol("promet", "ID");
						par_prometid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0);
					    params = new ArrayList<Object>();

						params.add(par_prometid);
						pom_malprom = DataCollector.vratiKursorZa(SQL_BRISANJE,params);
						for (int z = 0; z < pom_malprom.getRowCount(); z++) 
						{		
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							dodajUpis("SIFKOR",Procedure.kor_javna);
							result = insertTab("promets");							
							dodajUslov("PROMETID", par_prometid);
							dodajUslov("RBR", pom_malprom.getIntAtCol(z,"Rbr"));
							result = deleteTab("promets");
						}
					}
		}
		// Runs after all headers are handled, and also when nothing was deleted.
		sumiranje();
			SwingUtil.setFocusTo(txtSifras, true);
			
			SystemOut.println("PETLJA4");
		// Read by posleUspeleAkcije() to choose the field that gets focus.
		brisanje1 = result;
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) 
	{
		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"DA LI STE SIGURNI DA ZELITE BRISANJE CELOG TREBOVANJA ?");
		// Cancelling returns focus to the line number field, and nothing is deleted.
		if(!potvrda)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			return;
		}
		super.deleteDokPressed(control);
	}
}
