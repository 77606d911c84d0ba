/*
 * Builds a filter window for a printed report over the pacijenti table and runs that report. The
 * user picks sort by code or by name and can fill in a PDV flag, an entitet, a mesto code, and
 * either a code range or a name prefix. saEkrana copies the text fields into instance fields, and
 * unosIspravanDo calls it first, so every check and the query builder read the values as last
 * typed. unosIspravanDo also shows either the range fields or the name field, depending on the
 * selected radio button. printPressed validates, opens StampaDialog, and runs the report only when
 * that dialog's execute returns true.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StampaPacijenata extends IzvjestajFrame
{
	/**
	 * Holds the query last built by printPressed; it is replaced on each confirmed print.
	 */
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifraOd,txtSifraDo,txtNaziv,txtPdvDN,txtEntitet,txtSifram,txtSiframNatpis;
	private JRadioButton radioSifra,radioNaziv;
	/**
	 * These filter values are refreshed by saEkrana; a zero or empty value means printPressed
	 * leaves that filter out of both the SQL and the parameter list.
	 */
	private int sifraOd = 0;
	private String naziv = "", pdvDNeun = "", entitet = "";
	private int sifram = 0,sifraDo=0;
	/**
	 * The labels are fields so unosIspravanDo can hide and show them together with their text
	 * fields.
	 */
	JLabel lblNaziv,lblSifod,lblSifdo;
	

	public StampaPacijenata(final Application aApp)
	{
		super(aApp);

		setTitle(Nazivi.Izvještaji(false) +" pacijenata");
		// Run once at start so that only the fields for the selected sort mode are visible before
		// packing. With txtPdvDN as the control, the cross-field checks are skipped.
		unosIspravanDo(txtPdvDN);
		pack();
	}
	@Override
	protected void initComponents()
	{
		txtSifraOd = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));
		
		txtSifraDo = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));
		
		txtSifram = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));

		// unosIspravanDo rejects a nonzero mesto code while this read-only caption is empty, so
		// the caption filled by the listener below decides whether a code is accepted.
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,
				txtSiframNatpis, "MESTO", "SIFRA",
				"NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram,
				application));
		
		txtNaziv = SwingUtil.createSelectAllTextField(421, true);
		txtNaziv.setDocument(new StringDocument(80));		
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new SelectOneDocument(new String[] { "D", "N" },
				true));
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		
		txtEntitet = SwingUtil.createSelectAllTextField(35, true);
		txtEntitet.setDocument(new StringDocument(3));
		// This replaces the StringDocument set on the line above; when Opcije.verzija is "S" three
		// values are offered, otherwise four.
		txtEntitet.setDocument(new SelectOneDocument(Opcije.verzija
				.equalsIgnoreCase("S")?new String[] { "SRB", "INO","KIM" }:new String[] { "RS", "FBH", "BD", "INO" },
				true));
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		// Both radio buttons call actionPerformed, which repeats the visibility switch in
		// unosIspravanDo.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		SystemOut.println("aaaaaaa**************");
		// With txtPdvDN as the control, unosIspravanDo only refreshes the values and the visible
		// fields and then returns true, so changing sort mode never raises a validation message.
		unosIspravanDo(txtPdvDN);	
		if(radioSifra.isSelected())
			SwingUtil.setFocusTo(txtPdvDN, true);
		if(radioNaziv.isSelected()){
			SwingUtil.setFocusTo(txtPdvDN, true);
		}
	}


	@Override
	protected void layoutComponentsWest(Container aContainer)
	{
	}

	@Override
	protected void layoutComponentsEast(Container aContainer)
	{
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(0,1);
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row,BorderLayout.NORTH);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pdv obveznik:", 57));
		row.add(txtPdvDN);
		row.add(SwingUtil.createJLabel("Entitet:", 57));
		row.add(txtEntitet);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 57));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);

		// The code range and the name field share one row; unosIspravanDo keeps only one group
		// visible at a time.
		row = createFlowPane();
		lblSifod =SwingUtil.createJLabel("Šifra od:", 57);
		lblNaziv =SwingUtil.createJLabel("Naziv:", 57);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(lblNaziv);
		row.add(txtNaziv);
		
		
		lblSifdo =SwingUtil.createJLabel(" do:", 57);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		content.add(row);
		
		content1.add(content,BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi","IzvIPacijent")));

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Checks are run against the control that triggered printing; a false result stops before
		// the dialog opens.
		if(!unosIspravanDo(aControl))
		{
			return;
		}
		String orderBy=radioSifra.isSelected()?" K.SIFRA":" K.NAZIV";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
				"Registar pacijenata");
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// parameters are added in the same order as the placeholders below
			ArrayList<Object> params = new ArrayList<Object>();
			SystemOut.println("Entitet"+entitet.length());
			SystemOut.println("pdvDNeun---"+pdvDNeun);
			SystemOut.println("pdvDNeun"+pdvDNeun.length());
			// Example: pacijentipred off, PDV "D", mesto 0, code sort from 100 to 200 gives params
			// ["D", 100, 200] and the filter WHERE K.SIFRAP >-1 AND K.PDV= ? AND (K.SIFRA BETWEEN
			// ? AND ?).
			if (Opcije.pacijentipred)
				params.add(Procedure.sifra_preduzeca);
			if(pdvDNeun.length()!=0)
				params.add(pdvDNeun);
			if(entitet.length()!=0)
				params.add(entitet);
			if(sifram!=0)
				params.add(sifram);
			// The range applies only when sifraOd is nonzero; a range starting at 0 adds no filter
			// even if sifraDo is filled.
			if(sifraOd!=0 && radioSifra.isSelected())
			{
				params.add(sifraOd);
				params.add(sifraDo);
			}
			// The appended % makes this a prefix match; an empty name gives just "%", which LIKE
			// matches against any non-null name.
			if(radioNaziv.isSelected())
				params.add(naziv+"%");
			SQL_REPORT = "SELECT K.SIFRA,K.NAZIV,K.IDENTBROJ,K.PDV"
					+ ", (M.NAZIV)NAZ_MESTA,K.ENTITET,K.TEL "
					+ " FROM pacijenti as K "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
					+ (Opcije.pacijentipred ? " WHERE K.SIFRAP = ? "
							: " WHERE K.SIFRAP >-1 ") 
					+ (pdvDNeun.length() != 0 ? " AND K.PDV= ? " : "" )
					+ (entitet.length() != 0 ? " AND K.ENTITET= ? " : "")
					+(sifram!=0?" AND K.MESTO=?":"")
					+ (sifraOd!=0 && radioSifra.isSelected()?" AND (K.SIFRA BETWEEN ? AND ?) ":"")
					+(radioNaziv.isSelected()?" AND K.NAZIV LIKE ? ":"")
					+" ORDER BY "+orderBy;
			// The report name, SQL, positional params and named report parameters go to
			// PokreniReport together with the printer choices from the dialog.
			new PokreniReport(aReport, SQL_REPORT, params, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);
		}
	}
	
	@Override
	public void saEkrana()
	{
		// Parsing falls back to 0 here, and a 0 code drops its filter from the query.
		sifraOd=NumberUtil.strToIntDef(txtSifraOd.getText().trim(),0);
		sifraDo=NumberUtil.strToIntDef(txtSifraDo.getText().trim(),0);
		naziv=txtNaziv.getText().trim();
		entitet=txtEntitet.getText().trim();
		sifram=NumberUtil.strToIntDef(txtSifram.getText().trim(),0);
		pdvDNeun=txtPdvDN.getText().trim();
	}
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Fields are read before anything else, so the visibility switch and all checks use the
		// current screen text.
		saEkrana();
		if(radioSifra.isSelected()){
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
		}else{
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}
		// The trimmed PDV value is written back to its field, and no cross-field check runs for
		// this control.
		if(aControl==txtPdvDN){
			txtPdvDN.setText(pdvDNeun);
			return true;
		}

		if(aControl==txtEntitet)
			return true;
		// Leaving the mesto field itself returns early, so an unknown code is reported only when
		// focus leaves a later field or on print.
		if(aControl==txtSifram)
			return true;
		if(sifram!=0&&txtSiframNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra "+Nazivi.mjesta(false)+"!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		// While a range bound is being edited, the order of the two bounds is not checked yet.
		if(aControl==txtSifraOd)
			return true;
		if(aControl==txtSifraDo)
			return true;
		// Example in code mode: from 200 to 100 gives 200 > 100, so a message is shown, focus
		// returns to txtSifraOd, and the result is false; from 5 with an empty "to" field (0) also
		// fails.
		if(radioSifra.isSelected()&&sifraOd>sifraDo)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti veća od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;
		}
		
		// In name mode the name is not required: both inner returns and the final return give
		// true.
		if(radioNaziv.isSelected())
		{
			if(aControl==txtNaziv)
				return true;
			if(naziv.length()>0)
			{
				return true;
			}
		}
		return true;
	}
}
