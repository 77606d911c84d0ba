/*
 * Maintains the bilansu table: each row is keyed by an integer SIFRA and holds three position
 * texts, two labels, a group and a side. Data moves through the fields in one direction per step.
 * saEkrana copies the form into the fields, citanje reloads the fields from the row with the
 * current code and sets slogPronadjen, and naEkran pushes the fields back into the form. upis and
 * brisanje build conditions and values from the fields and call insertTab/deleteTab, so the fields
 * must be current when they run. After a successful action, posleUspeleAkcije requeries the list
 * and clears the form.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarAop extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	// komande sql
	public static final String SQL_LIST = "select SIFRA as 'Sifra', POZICIJA1 as 'Pozicija1', POZICIJA2 as 'Pozicija2',POZICIJA3 as 'Pozicija3',OZNAKA as 'Oznaka',OZNAKA1 as 'Oznaka1', GRUPA as 'Grupa', STRANA as 'Strana'  from bilansu order by SIFRA";

	// polja
	private int sifra = 0;
	private String pozicija1 = "";
	private String pozicija2 = "";
	private String pozicija3 = "";
	private String oznaka = "";
	private String oznaka1 = "";
	private int grupa = 0;
	private int strana = 0;
	


	// komponente
	private JTextField txtSifra;
	/**
	 * Read-only caption that shows no value set by this class. It is filled by the
	 * NazivPoKljucuListener on txtSifra, which naEkran triggers again.
	 */
	private JTextField txtNatpisSifra;
	private JTextField txtPozicija1;
	private JTextField txtPozicija2;
	private JTextField txtPozicija3;
	private JTextField txtOznaka;
	private JTextField txtOznaka1;
	private JTextField txtGrupa;
	private JTextField txtStrana;

	private DBTableModel mdlSpisak;

	public RegistarAop(Application aApp) {
		super(aApp);

		setTitle("Podešavanje bilansa");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	@Override
	protected void initComponents() {


		txtSifra = SwingUtil.createSelectAllTextField(55, true);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// The code field accepts text, but saEkrana parses it as an int, so non-numeric input
		// becomes 0.
		txtSifra.setDocument(new StringDocument(8));


		txtNatpisSifra = SwingUtil.createReadOnlyTextField(400);
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNatpisSifra, "AOP", "SIFRA", "NAZIV")); 
		txtSifra.addKeyListener(KeyListeners.browseAop(txtSifra, application));

		
		txtPozicija1 = SwingUtil.createSelectAllTextField(455, true);
		txtPozicija1.addFocusListener(new ProveraUnosaListener(this));
		txtPozicija1.setDocument(new StringDocument(300));
		// Entering the first position field also triggers a load of all data for the typed code.
		txtPozicija1.addFocusListener(new SviPodaciZaSifruListener(this) );
		
		txtPozicija2= SwingUtil.createSelectAllTextField(455, true);
		txtPozicija2.addFocusListener(new ProveraUnosaListener(this));
		txtPozicija2.setDocument(new StringDocument(300));
		
		txtPozicija3= SwingUtil.createSelectAllTextField(455, true);
		txtPozicija3.addFocusListener(new ProveraUnosaListener(this));
		txtPozicija3.setDocument(new StringDocument(300));
		
		txtOznaka= SwingUtil.createSelectAllTextField(455, true);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka.setDocument(new StringDocument(300));
		
		txtOznaka1= SwingUtil.createSelectAllTextField(455, true);
		txtOznaka1.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka1.setDocument(new StringDocument(300));
		
		
		txtGrupa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(3));
		
		txtStrana = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtStrana.addFocusListener(new ProveraUnosaListener(this));
		txtStrana.setDocument(new NumberDocument(2));
		// Tab from the last field moves to the first button of the button panel.
		txtStrana.setNextFocusableComponent(pnlButtons.getComponent(0));


	}

	@Override
	protected void layoutComponents(Container aContainer) {

		JPanel content = createGridPane(7, 1);
		JPanel row = createFlowPane();

		// crta 1
		row.add(SwingUtil.createJLabel("Šifra: ", 60));
		row.add(txtSifra);
		row.add(txtNatpisSifra);
		content.add(row);

		// crta 2
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pozicija 1: ", 60));
		row.add(txtPozicija1);
		content.add(row);
	
		// crta 3
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pozicija 2: ", 60));
		row.add(txtPozicija2);
		content.add(row);
	
		// crta 4
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pozicija 3: ", 60));
		row.add(txtPozicija3);
		content.add(row);
	
		// crta 5
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka: ", 60));
		row.add(txtOznaka);
		content.add(row);
		
		// crta 6
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka: ", 60));
		row.add(txtOznaka1);
		content.add(row);
		
		// crta 7
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa: ", 60));
		row.add(txtGrupa);
		row.add(SwingUtil.createJLabel("Strana: ", 110));
		row.add(txtStrana);
		content.add(row);
	

		aContainer.add(content);

	}

	@Override
	public void onShow() {

		ArrayList<Object> params = new ArrayList<Object>();

		// SQL_LIST has no placeholders. The empty list is passed only when Opcije.kontpred is set,
		// and null otherwise.
		mdlSpisak.setQuery(SQL_LIST, Opcije.kontpred ? params: null);
		configureTable();

	}

	@Override
	protected void configureTable() {

		// Skips column setup while the model has no columns, so setColumn is never given names
		// that are not there yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 35, 60, 150);
		SwingUtil.setColumn(getTable(), "Pozicija1", 150, 200, 300);
		SwingUtil.setColumn(getTable(), "Pozicija2", 150, 200, 300);
		SwingUtil.setColumn(getTable(), "Pozicija3", 150, 200, 300);
		SwingUtil.setColumn(getTable(), "Oznaka",150, 200, 300);
		SwingUtil.setColumn(getTable(), "Oznaka1", 150, 200, 300);
		SwingUtil.setColumn(getTable(), "Grupa", 30, 60, 150);
		SwingUtil.setColumn(getTable(), "Strana", 30, 60, 150);
	
		super.configureTable();

	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		pozicija1 = txtPozicija1.getText().trim();
		pozicija2 = txtPozicija2.getText().trim();
		pozicija3 = txtPozicija3.getText().trim();
		oznaka = txtOznaka.getText().trim();
		oznaka1 = txtOznaka1.getText().trim();
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		strana = NumberUtil.strToIntDef(txtStrana.getText().trim(), 0);
	}

	@Override
	public void naEkran() {

		// The code field is written only for a found record, so a code typed for a new entry stays
		// on screen while the other fields are cleared.
		if(slogPronadjen)
			txtSifra.setText(slogPronadjen?sifra+"":"");
		
		SystemOut.println("OPCIJE: kontpred "+Opcije.kontpred);
		txtPozicija1.setText(slogPronadjen ? pozicija1 : "");
		txtPozicija2.setText(slogPronadjen ? pozicija2 : "");
		txtPozicija3.setText(slogPronadjen ? pozicija3 : "");
		txtOznaka.setText(slogPronadjen ? oznaka : "");
		txtOznaka1.setText(slogPronadjen ? oznaka1 : "");
		txtGrupa.setText(slogPronadjen ? grupa + "" : "");
		txtStrana.setText(slogPronadjen ? strana + "" : "");
		
		NazivPoKljucuListener.odreagujZa(txtSifra);
	}

	public boolean unosIspravanDo(Component aControl) {

		// Leaving the code field itself is always accepted. Every other control requires a nonzero
		// code, for example "abc" or an empty field gives 0 and is rejected. All later branches
		// accept.
		if (aControl == txtSifra)
			return true;

		saEkrana();

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru isplate.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		else if (aControl == txtPozicija1) {

			return true;
		}

		else if (aControl == txtPozicija2) {

			return true;
		}

		else if (aControl == txtPozicija3) {

			return true;
		}

		else if (aControl == txtOznaka) {

			return true;
		}
	
		else if (aControl == txtOznaka1) {

			return true;
		}
	
		else if (aControl == txtGrupa) {

			return true;
		}

		else if (aControl == txtStrana) {

			return true;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {

		// Reads the record again first, so nothing is deleted for a code with no row, and the
		// confirmation shows the stored POZICIJA1.
		citanje();

		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Aop \"" + pozicija1 + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@Override
	public void printPressed(Component aControl){

		IzvjestajPodesavanjeBilansa form = new IzvjestajPodesavanjeBilansa(application);
		application.showFrame(form);

	}

	@Override
	public boolean citanje() {
		saEkrana();

		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("bilansu");

		// When no row is found, the fields are reset to "" and 0, which naEkran then shows as
		// empty fields.
		slogPronadjen = !rs.isEmpty();

		pozicija1 = slogPronadjen ? rs.getStringAtCol("POZICIJA1") : "";
		pozicija2 = slogPronadjen ? rs.getStringAtCol("POZICIJA2") : "";
		pozicija3 = slogPronadjen ? rs.getStringAtCol("POZICIJA3") : "";
		oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
		oznaka1 = slogPronadjen ? rs.getStringAtCol("OZNAKA1") : "";
		grupa = slogPronadjen ? rs.getIntAtCol("GRUPA") : 0;
		strana = slogPronadjen ? rs.getIntAtCol("STRANA") : 0;
		
		return slogPronadjen;
	}

	public boolean upis() {

		dodajUslov("SIFRA", sifra);
		dodajUpis("POZICIJA1", pozicija1);
		dodajUpis("POZICIJA2", pozicija2);
		dodajUpis("POZICIJA3", pozicija3);
		dodajUpis("OZNAKA", oznaka);
		dodajUpis("OZNAKA1", oznaka1);
		dodajUpis("GRUPA", grupa);
		dodajUpis("STRANA", strana);

		
		// Only insertTab is called here, with SIFRA as the condition, for both new and existing
		// codes.
		boolean result = insertTab("bilansu");

		return result;
	}

	public boolean brisanje() {

		dodajUslov("SIFRA", sifra);

		boolean result = deleteTab("bilansu");

		return result;
	}

	@Override
	public void posleUspeleAkcije() {

		mdlSpisak.requery();
		// Clearing slogPronadjen before naEkran makes it empty every field except the code field.
		slogPronadjen = false;
		naEkran();

		// fokus na prvu kontrolu
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Column 0 holds SIFRA according to SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		
		// In edit mode focus moves to the first position field. Otherwise the listener that loads
		// all data for the code is triggered directly.
		if(aEditMode)
			SwingUtil.setFocusTo(txtPozicija1, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtPozicija1);
		

	}

}
