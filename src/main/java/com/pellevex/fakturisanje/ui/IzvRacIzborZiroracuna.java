/*
 * A frame for choosing which of five company bank accounts appear on a report, editing the
 * document's notes and, when the fiscal-till option is on, its fiscal receipt number, and then
 * printing. onShow fills the five read-only account fields from Procedure, citanje loads the saved
 * account flags, and naEkran shows them and, for a nonzero prometid, loads the notes and BRFISK.
 * printPressed first saves everything through upis, which pulls screen values via saEkrana, then
 * passes the flags and notes as report parameters. It then shows the print dialog and, on
 * confirmation, runs the report and stores the total-debt checkbox in ./PomSet.properties. The
 * rac1..rac5 flags, the notes and brfisk are state shared by these steps, moving between the
 * screen, these fields, Procedure's statics and the database.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class IzvRacIzborZiroracuna extends ServisFrame {

	/**
	 * Account flags; they carry the choice between citanje, the checkboxes, upis and the report
	 * parameters rac1..rac5.
	 */
	private boolean rac1 = false;
	private boolean rac2 = false;
	private boolean rac3 = false;
	private boolean rac4 = false;
	private boolean rac5 = false;
	
	private JCheckBox checkRac1;
	private JCheckBox checkRac2;
	private JCheckBox checkRac3;
	private JCheckBox checkRac4;
	private JCheckBox checkRac5;
	
	private JTextField txtRac1;
	private JTextField txtRac2;
	private JTextField txtRac3;
	private JTextField txtRac4;
	private JTextField txtRac5;
	
	private JTextPane txtNapomena1tekst;
	private JTextField txtNapomena1;
	private JTextField txtNapomena2;
	private JTextField txtBrfisk;
	
	/**
	 * Notes as last loaded or read from screen; napomena1 stays null until naEkran or saEkrana
	 * sets it.
	 */
	private String napomena1;
	private String napomena2 = "";
	private int brfisk;
	/**
	 * BRFISK as loaded by naEkran; printPressed writes BRFISK only when the screen value differs
	 * from this.
	 */
	private int stari_brfisk;
	
	/**
	 * Key used to load notes and BRFISK; 0 skips that load in naEkran.
	 */
	private int prometid = 0; 
	
	public String SQL_REPORT = "";
	
	private String Report;
	private String naslovIzvjestaja;
	
	/**
	 * Indices 1 and 2 are read as GODINA and BRDOK, and the list is passed with a where clause on
	 * SKLAID, GODINA, BRDOK and as arguments for SQL_REPORT.
	 */
	ArrayList<Object> params;
	Map<String, Object> paramsMap;
	/**
	 * Report data, built on the first print and reused if the print dialog is cancelled and
	 * printing is pressed again.
	 */
	CursorTableModel cursor;
	
	private JCheckBox checkStampaSalda;
	private static final long serialVersionUID = -4275186023534742184L;

	/**
	 * Only stores the report context; no data is read here, that happens in onShow.
	 */
	public IzvRacIzborZiroracuna(Application aApp, 
			String aReport, 
			String aName, 
			String aSql, 
			ArrayList<Object> aParams, 
			Map<String, Object> aParamsMap,
			int aPrometid) {
		
		super(aApp);
		
		setTitle("Izbor žiroračuna");
		
		Report = aReport;
		naslovIzvjestaja = aName;
		SQL_REPORT = aSql;
		params = aParams;
		paramsMap = aParamsMap;
		prometid = aPrometid;
		
		cursor = null;
		
		pack();
	}
	
	@Override
	protected void initComponents() {

		
		checkRac1 = SwingUtil.createJCheckBox("1");
		checkRac2 = SwingUtil.createJCheckBox("2");
		checkRac3 = SwingUtil.createJCheckBox("3");
		checkRac4 = SwingUtil.createJCheckBox("4");
		checkRac5 = SwingUtil.createJCheckBox("5");
		
		txtRac1 = SwingUtil.createReadOnlyTextField(250);
		txtRac2 = SwingUtil.createReadOnlyTextField(250);
		txtRac3 = SwingUtil.createReadOnlyTextField(250);
		txtRac4 = SwingUtil.createReadOnlyTextField(250);
		txtRac5 = SwingUtil.createReadOnlyTextField(250);
		
		txtNapomena1 = SwingUtil.createSelectAllTextField(500,true);
		txtNapomena1.setDocument(new StringDocument(500));
		
		txtNapomena2 = SwingUtil.createSelectAllTextField(500,true);
		txtNapomena2.setDocument(new StringDocument(500));
		
		txtNapomena1tekst = SwingUtil.createTextPane();
		txtNapomena1tekst.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrfisk = SwingUtil.createSelectAllTextField(60,true);
		txtBrfisk.setDocument(new NumberDocument(11));
		
		checkStampaSalda = SwingUtil.createJCheckBox("Štampa ukupnog duga");
		checkStampaSalda.setSelected(false);
		
		// The saved total-debt choice is read only when the file exists and Opcije.knjizenje is
		// set; a value of D in any case ticks the box, and a read error is printed and leaves it
		// unticked.
		if (new File("./PomSet.properties").exists() && Opcije.knjizenje) {
			try {
				PropertyResourceBundle prb = new PropertyResourceBundle( new FileInputStream("./PomSet.properties"));
				if (prb.containsKey("StampaSalda")) {
					checkStampaSalda.setSelected(prb.getString("StampaSalda").equalsIgnoreCase("D"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

        @Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

        @Override
	protected void layoutComponentsNorth(Container aContainer) {
		
		// The fiscal-number row is added only when the fiscal till option is on.
		boolean opcija_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            JPanel contenGlavni, borderRac, contentRac, borderNap, contentNap, row;
            contenGlavni = createBorderPane();
            borderRac = createBorderPane();
            contentRac = createGridPane(0, 1);
            
            borderNap = createBorderPane();
            contentNap = createGridPane(opcija_fiskal ? 4 : 5, 1);
		
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Žiroračuni: "));
            contentRac.add(row);
            
            row = createFlowPane();
            row.add(checkRac1);
            row.add(txtRac1);
            contentRac.add(row);
            
            row = createFlowPane();
            row.add(checkRac2);
            row.add(txtRac2);
            contentRac.add(row);
            
            row = createFlowPane();
            row.add(checkRac3);
            row.add(txtRac3);
            contentRac.add(row);
            
            row = createFlowPane();
            row.add(checkRac4);
            row.add(txtRac4);
            contentRac.add(row);
            
            row = createFlowPane();
            row.add(checkRac5);
            row.add(txtRac5);
            contentRac.add(row);	
            
            borderRac.add(contentRac, BorderLayout.NORTH);
            contenGlavni.add(borderRac, BorderLayout.NORTH);
		
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Napomena: "));
            contentNap.add(row);
            // With NAPOMENA_TEKST on, one text pane holds the first note and the second note field
            // is not shown; otherwise two single-line fields are used.
            if (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)) {
                    row = createFlowPane();
                    row.add(SwingUtil.textPaneInScrollPane(txtNapomena1tekst, 500, 30));
                    contentNap.add(row);	
            } else {
                    row = createFlowPane();
                    row.add(txtNapomena1);
                    contentNap.add(row);
                    row = createFlowPane();
                    row.add(txtNapomena2);
                    contentNap.add(row);
            }
            if (opcija_fiskal) {
                    row = createFlowPane();
                    row.add(SwingUtil.createJLabel("Fisk. rač.:", 60));
                    row.add(txtBrfisk);
                    contentNap.add(row);
            }
            borderNap.add(contentNap, BorderLayout.SOUTH);
            contenGlavni.add(borderNap, BorderLayout.SOUTH);			
            aContainer.add(contenGlavni);	
	}

        @Override
	protected void layoutComponentsSouth(Container aContainer) {
            JPanel content = createGridPane(1, 1);
            this.setContentPane(content);
            content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
            aContainer.add(content);
	}

        @Override
	protected void layoutComponentsWest(Container aContainer) {
            JPanel content = createGridPane(1, 1);
            this.setContentPane(content);
            // Shown only when Opcije.knjizenje is set, the same condition under which
            // initComponents loads its saved value.
            if (Opcije.knjizenje) {
                content.add(checkStampaSalda);
            }
            aContainer.add(content);
	}

	@Override
	public boolean brisanje() {return false;
	}

        @Override
	public boolean citanje(){
	
		// With no opckor record all five flags are false; slogPronadjen is later passed to
		// upisiOpckor in upis.
		slogPronadjen=Procedure.citajOpckor();	
		rac1 = slogPronadjen ? Procedure.opckor_zirstampa1 : false ;
		rac2 = slogPronadjen ? Procedure.opckor_zirstampa2 : false ;
		rac3 = slogPronadjen ? Procedure.opckor_zirstampa3 : false ;
		rac4 = slogPronadjen ? Procedure.opckor_zirstampa4 : false ;	
		rac5 = slogPronadjen ? Procedure.opckor_zirstampa5 : false ;	
		SystemOut.println("*****citanje**slogPronadjen***"+slogPronadjen);
		
		return slogPronadjen;
	}
	
	@Override
	public void naEkran(){

		checkRac1.setSelected(rac1);
		checkRac2.setSelected(rac2);
		checkRac3.setSelected(rac3);
		checkRac4.setSelected(rac4);
		checkRac5.setSelected(rac5);
                Procedure.opckor_zirstampa1 = rac1;
		CursorTableModel rs;
		// Notes come from the opis row with PROMETID = prometid and the fiscal number from the
		// fakt row with OPISID = prometid; a missing row gives empty notes and 0, except that
		// napomena1 keeps its current value when no opis row is found and Dodatak.piramida()
		// holds.
		if (prometid != 0) {
			dodajUslov("PROMETID", prometid);
			rs = readTab("opis");
			boolean result = !rs.isEmpty();
			napomena1 = result ? rs.getStringAtCol("OPIS1") :
				Dodatak.piramida() ? napomena1: "";
			napomena2 = result ? rs.getStringAtCol("OPIS2") : "";
			dodajUslov("OPISID", prometid);
			rs = readTab("fakt");
			brfisk = !rs.isEmpty() ? rs.getIntAtCol("BRFISK") : 0;
			// Remembered so printPressed can tell whether the user changed the number.
			stari_brfisk = brfisk;
			txtNapomena1.setText(napomena1 + "");
			txtNapomena2.setText(napomena2 + "");
			txtNapomena1tekst.setText(napomena1 + "");
			txtBrfisk.setText(brfisk + "");
		}
	}

        @Override
	public void saEkrana(){
	
		rac1=checkRac1.isSelected();
		rac2=checkRac2.isSelected();
		rac3=checkRac3.isSelected();
		rac4=checkRac4.isSelected();
		rac5=checkRac5.isSelected();
		// The first note comes from whichever widget layoutComponentsNorth showed; the second
		// always from txtNapomena2, which in text-pane mode still holds the value naEkran put
		// there.
		napomena1 = (Opcija.ukljuceno(Opcija.NAPOMENA_TEKST) ? txtNapomena1tekst.getText() : txtNapomena1.getText()).trim();
		napomena2 = txtNapomena2.getText().trim();
		// Blank or non-numeric input becomes 0 through the default argument.
		brfisk = NumberUtil.strToIntDef(txtBrfisk.getText().trim(),0);
	}
	
        @Override
	public boolean upis() {
		// upis pulls screen values itself, so callers need not call saEkrana first.
		saEkrana();
		boolean result=false;
                // The flags are handed over through Procedure's static fields, set just before
                // upisiOpckor is called.
                Procedure.opckor_zirstampa1 = rac1;
                Procedure.opckor_zirstampa2 = rac2;
                Procedure.opckor_zirstampa3 = rac3;
                Procedure.opckor_zirstampa4 = rac4;
                Procedure.opckor_zirstampa5 = rac5;
                
		result = Procedure.upisiOpckor(slogPronadjen);
		// Both notes blank: the opis row for this document is deleted and, if that succeeds,
		// FAKT.OPISID is reset to 0; otherwise FAKT.OPISID is set to the id and a new opis row
		// with both notes and the user code is inserted.
		if (napomena1.trim().length() <= 0 && napomena2.trim().length() <= 0) {
			int godina, brdok, opisid;
			boolean resultDeleteOpis;
			godina = (int) params.get(1); //FAKT.GODINA
			brdok = (int) params.get(2); //FAKT.BRDOK
			// negative id built from year and document number
			opisid = (1000000 * godina + brdok) * -1;
			dodajUslov("PROMETID", opisid );
			resultDeleteOpis = deleteTab("opis");
			if (resultDeleteOpis) {
				IzmjenaPoljaZaDokument.izmjeniPolje(0, "FAKT", "OPISID", 
						" where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
			}
		} else {
			int godina, brdok, opisid;
			godina = (int) params.get(1); //FAKT.GODINA
			brdok = (int) params.get(2); //FAKT.BRDOK
			// Same id as in the delete branch, e.g. godina 7 and brdok 42 give -(7000000 + 42) =
			// -7000042; ids stay distinct per document only while brdok is below 1000000.
			opisid = (1000000 * godina + brdok) * -1;
			IzmjenaPoljaZaDokument.izmjeniPolje(opisid, "FAKT", "OPISID", 
					" where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
			dodajUslov("PROMETID", opisid );
			dodajUpis("OPIS1", napomena1);
			dodajUpis("OPIS2", napomena2);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("opis");
		}
		
		// Only the opckor write result is returned; the opis and FAKT changes do not affect it.
		return result;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Saving happens before the print dialog, so account flags and notes are stored even if
		// printing is then cancelled.
		upis();

		paramsMap.put("rac1", rac1);
		paramsMap.put("rac2", rac2);
		paramsMap.put("rac3", rac3);
		paramsMap.put("rac4", rac4);
		paramsMap.put("rac5", rac5);
		// An empty note adds no key, leaving whatever the caller's map already holds for it.
		if (napomena1.length() > 0) {
		paramsMap.put("napomena1", (napomena1.length()>0 ? napomena1 : null));
		}
		if (napomena2.length() > 0) {
		paramsMap.put("napomena2", (napomena2.length()>0 ? napomena2 : null));
		}
		
		// With prometid 0, stari_brfisk stays 0, so any nonzero number entered is written.
		if (stari_brfisk != brfisk) {
			IzmjenaPoljaZaDokument.izmjeniPolje(brfisk, "FAKT", "BRFISK", 
					" where  SKLAID = ? and GODINA = ? and BRDOK = ? ", params);
		}
		// Built once; later presses reuse the same cursor and params.
		if (cursor == null) {
			cursor = DataCollector.vratiKursorZa(SQL_REPORT, params);
		}
		StampaDialog sd = new StampaDialog(application.getMainFrame(), Report, naslovIzvjestaja, cursor);
		
		// Everything below runs only when the print dialog is confirmed; otherwise the frame stays
		// open.
		if (sd.execute()) {
			// The title comes from the dialog, so it can differ from naslovIzvjestaja passed to
			// the constructor.
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			
			
			new PokreniReport(Report, cursor, paramsMap, application,  sd.naStampac, sd.stampacOpciono);
			
			// Existing keys are loaded first so storing the file keeps them, and the file's first
			// line, with # removed, replaces Java settings as the header.
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";
			if (file.exists()) {
	          try {
	            properties.load(new FileInputStream(file));
	          } catch (FileNotFoundException e) {
	            e.printStackTrace();
	          } catch (IOException e) {
	            e.printStackTrace();
	          }
	          comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
	        }			
			properties.setProperty("StampaSalda",this.checkStampaSalda.isSelected() ? "D" : "N");

			try
			{
			    // A write error is only printed; the frame is still disposed.
			    OutputStream out = new FileOutputStream(file);
			    properties.store(out, comments);
			    out.flush();
			    out.close();
			}
			catch (Exception x)
			{
			    System.err.println(x);
			}
			dispose();
		}
		
	}

        @Override
	public void onShow() {

		// Account texts come from Procedure's company fields, in the order of checkboxes 1 to 5;
		// reading then display follow, so naEkran sees the flags citanje just loaded.
		txtRac1.setText(Procedure.zirorac_preduzeca);
		txtRac2.setText(Procedure.zirorackm_preduzeca);
		txtRac3.setText(Procedure.ziroracdm_preduzeca);
		txtRac4.setText(Procedure.zirorac3_preduzeca);
		txtRac5.setText(Procedure.zirorac4_preduzeca);
		
		citanje();
		naEkran();

	}

}
